/*
 * Turns a Retrofit response into SDK callbacks: the body is read as a string, parsed as JSON and
 * dispatched on its "code" field. Code 200 passes the "result" string to the BaseBeanCallBack. Any
 * other code, a parse error, a missing or short body, or a transport failure reaches
 * BaseOnDetailListener.onFailure with the request code given at construction.
 */
package com.plugin.sdk.callback;

import com.plugin.sdk.base.BaseBeanCallBack;
import com.plugin.sdk.base.BaseOnDetailListener;
import com.plugin.sdk.commons.ErrorCode;
import com.plugin.sdk.utils.LogUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调
 */
public class RequestCallBack implements Callback<ResponseBody> {
    private final String ERROR_MESSAGE = "网络错误，请稍后重试";

    private final BaseOnDetailListener baseOnDetailListener;
    private final BaseBeanCallBack baseBeanCallBack;
    private int requestCode;

    public RequestCallBack(int requestCode, BaseOnDetailListener baseOnDetailListener, BaseBeanCallBack baseBeanCallBack) {
        this.requestCode = requestCode;
        this.baseOnDetailListener = baseOnDetailListener;
        this.baseBeanCallBack = baseBeanCallBack;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String json = getJsonData(response);
        LogUtil.d("response %s", json);
        // This holds the server code. It stays -1 if parsing fails before
        // "code" is read.
        int code = -1;
        if (json != null && json.length() >= 5) {
            // The LOG request stops once a body arrives; neither callback runs.
            if (requestCode == ErrorCode.LOG) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                LogUtil.d("data:%s", jsonObject.toString());
                // getInt throws if "code" is absent or not numeric, so the catch reports -1. If
                // code reads as 500 but "msg" is missing, the catch reports 500; likewise, code
                // 200 without "result" reports 200.
                code = jsonObject.getInt("code");
                if (code == 200) {
                    baseBeanCallBack.onSuccess(jsonObject.getString("result"));
                } else {
                    baseOnDetailListener.onFailure(requestCode, code, jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                baseOnDetailListener.onFailure(requestCode, code, ERROR_MESSAGE);
            }
        } else {
            baseOnDetailListener.onFailure(requestCode, -1, ERROR_MESSAGE);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport failures always report code -1, with the throwable's message placed before the
        // network-permission hint.
        baseOnDetailListener.onFailure(requestCode, -1, t.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
    }

    //获取服务器返回的数据
    private String getJsonData(Response<ResponseBody> response) {
        String json = "";
        try {
            // Retrofit gives a null body for non-2xx responses. The resulting exception is caught
            // here and json stays empty.
            json = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bodies under five characters become null, such as "" after a failed read or "{}", so
        // onResponse reports a failure.
        if (json == null || json.length() < 5) {
            json = null;
        }
        return json;
    }
}
