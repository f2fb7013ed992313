/*
 * Calls the user-center endpoints of the SDK server. Each request joins the sdk domain from
 * YLManager's package details with an endpoint path, puts its fields in a map and passes the map
 * through getEncryptionMap. It then form-encodes the map and sends it with a token through
 * callHttpRequestAndResponse. Parsed JSON is returned only when the transport state equals
 * SUCCESS; otherwise, or when parsing fails, the result is null.
 */
package com.fenmevel.core.service;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.network.HttpCallResult;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心：修改密码、绑定/解绑手机、代金券列表
 */
public class UserCenterService extends BaseService {

    /**
     * 修改密码，成功时 result 为新的 UserBean
     */
    public BaseBean<UserBean> resetPassword(String uid, String oldPwd, String newPwd, String token) {
        // Here the token comes from the caller, while the phone and voucher calls read the
        // logged-in user's uid and token from YLManager.
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + RESET_PASSWORD;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("pwd", oldPwd);
        paramsMap.put("newpwd", newPwd);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, token);
        // Only the transport state is checked. The server code is left to the caller, so a
        // server-side failure still returns a non-null bean.
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            return Utils.fromJson(result.result, new TypeToken<BaseBean<UserBean>>() {}.getType());
        }
        return null;
    }

    /**
     * 绑定手机
     */
    public BaseBean bindPhone(String phone, String code) {
        return phoneRequest(BIND_PHONE, phone, code);
    }

    /**
     * 解绑手机
     */
    public BaseBean unbindPhone(String phone, String code) {
        return phoneRequest(UNBIND_PHONE, phone, code);
    }

    private BaseBean phoneRequest(String path, String phone, String code) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + path;
        Map<String, Object> paramsMap = new HashMap<>();
        // Needs a logged-in user, because getUserBean() is dereferenced for both the uid and the
        // token.
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        // The phone number is sent under the key username.
        paramsMap.put("username", phone);
        paramsMap.put("verify", code);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, YLManager.getInstance().getUserBean().getToken());
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            // Parsed with the raw class, so the result field is not bound to any specific type.
            return Utils.fromJson(result.result, BaseBean.class);
        }
        return null;
    }

    /**
     * 当前用户可用的代金券，失败时返回 null
     */
    public List<VoucherItem> userVoucherList() {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + VOUCHER_LIST;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, YLManager.getInstance().getUserBean().getToken());
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            BaseBean<VoucherBean> bean = Utils.fromJson(result.result, new TypeToken<BaseBean<VoucherBean>>() {}.getType());
            // Unlike the other calls, the server code must also equal SUCCESS and a result must be
            // present; any miss yields null.
            if (bean != null && bean.getCode() == SUCCESS && bean.getResult() != null) {
                return bean.getResult().getVoucherList();
            }
        }
        return null;
    }
}
