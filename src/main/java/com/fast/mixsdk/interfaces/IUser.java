package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.FastCode;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆插件接口
 * <p>
 * 可选实现的接口功能：
 * {@link #login()}            登陆
 * {@link #logout()}           登出
 * {@link #switchAccount()}    切换账号
 */

public interface IUser extends IPlugin {
    /**
     * 登陆插件类型
     */
    int PLUGIN_TYPE = 1;

    /**
     * 登陆
     */
    void login();

    /**
     * 登出
     */
    default void logout() {
        // The default does not sign anything out. It only reports result type 161 with a note that
        // the default was used.
        FastMixSDK.getInstance().onResult(FastCode.LOGOUT_SUCCESS, "默认登出方法");
    }

    /**
     * 渠道扩展方法,FastSDK内部具体的扩展方法
     *
     * @param method 方法名
     * @param json   相关的参数
     */
    default void extendFunc(String method, JSONObject json) {
        // Any method name reaches this default, which reports type 152 instead of throwing.
        FastMixSDK.getInstance().onResult(FastCode.EXTENDFUNC_FAIL, "没有扩展方法实现");
    }


    /**
     * 切换账号
     */
    default void switchAccount() {
    }

    /**
     * 退出，{@link IUser#logout()}是注销账号
     */
    default void exit() {
        FastUtils.exitSDK(FastMixSDK.getInstance().getContext());
    }


    /**
     * 获取SDK扩展信息
     *
     * @return 默认返回带当前时间戳的json
     */
    default String getSDKExtension() {
        JSONObject json = new JSONObject();
        try {
            // The current time in milliseconds makes the value differ from call to call.
            json.put("rand", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        } catch (JSONException e) {
            // If put fails, the object is returned without the "rand" key.
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * sdk通知native的统一接口
     *
     * @param id      标识，自定义
     * @param content 内容，自定义
     */
    default void notifyNative(int id, String content) {

    }

    /**
     * 提交角色相关信息
     */
    default void submitGameData(FastGameData data) {

    }


    /**
     * 设置额外信息，在登陆时
     *
     * @param extension 额外信息
     */
    default void setLoginExtension(String extension) {

    }

    /**
     * 处理商品信息
     *
     * @param productList 商品列表
     */
    default void dealProductList(String productList) {
        // The default forwards the product list unchanged as result type 1501.
        FastMixSDK.getInstance().onResult(FastCode.GET_PRODUCT_LIST_SUC, productList);
    }
}
