/*
 * Sends the account requests: registration, three kinds of login, real-name verification, account
 * cancellation and role event reports. Every method except submitData builds its own fields, wraps
 * them with getEncryptionMap and sends them to the sdk domain from YLManager's packageDetailBean,
 * so that bean must be set before any call. On HTTP status 200 the body is parsed with Gson into a
 * BaseBean; any other status returns null. Callers therefore have to check both for null and for
 * the bean's own code. submitData instead sends plain fields by GET to the report domain and
 * returns nothing.
 */
package com.fenmevel.core.service;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.HttpCallResult;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginService extends BaseService {

    /**
     * No token is passed, unlike the calls that act on an existing user. The password travels only
     * inside the encrypted envelope.
     */
    public BaseBean<UserBean> accountRegist(String userName, String password) {
        String registerUrl = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + ACCOUNT_REGISTER;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", userName);
        paramsMap.put("password", password);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(registerUrl, params);
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            return Utils.fromJson(result.result, new TypeToken<BaseBean<UserBean>>() {}.getType());
        }
        return null;
    }

    /**
     * 自动登录
     */
    public BaseBean<UserBean> autoLogin(String token, String uid) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + USER_LOGIN;

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        // Only uid is put in the payload. The caller's token, passed as the third argument, is
        // what identifies the session.
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, token);
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, new TypeToken<BaseBean<UserBean>>() {}.getType());
        }
        return null;
    }

    /**
     * 账号登录
     */
    public BaseBean<UserBean> accountLogin(String userName, String password) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + USER_LOGIN;

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", userName);
        paramsMap.put("password", password);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params);
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, new TypeToken<BaseBean<UserBean>>() {}.getType());
        }
        return null;
    }

    /**
     * 手机登录
     */
    public BaseBean<UserBean> phoneLogin(String userName, String captcha) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + USER_LOGIN;

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", userName);
        paramsMap.put("verify", captcha);
        // "type" set to "mobile" sends the verification code in "verify" in place of a password.
        paramsMap.put("type", "mobile");
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params);
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, new TypeToken<BaseBean<UserBean>>() {}.getType());
        }
        return null;
    }

    public BaseBean realName(String realName, String cardNumber, String userID, String token) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + REAL_NAME;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("realname", realName);
        paramsMap.put("idcard", cardNumber);
        paramsMap.put("uid", userID);
        paramsMap = getEncryptionMap(paramsMap);

        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, token);
        if (result.state == SUCCESS) {
            // Parsed into the raw BaseBean class, so any result payload is left untyped.
            return Utils.fromJson(result.result, BaseBean.class);
        }
        return null;
    }

    public void submitData(YLUserExtraData data) {

        Map<String, Object> paramsMap = new HashMap<>();

        // 2: 创建角色, 3: 进入游戏, 4: 角色升级
        switch (data.getDataType()) {

            case YLUserExtraData.TYPE_CREATE_ROLE:
                paramsMap.put("act", "createRole");
                break;
            case YLUserExtraData.TYPE_ENTER_GAME:
                paramsMap.put("act", "enterGame");
                break;
            case YLUserExtraData.TYPE_LEVEL_UP:
                paramsMap.put("act", "roleUp");
                break;
            default:
                break;
        }
        paramsMap.put("appv", SDKConfig.APPV);
        // A logged-in user is needed, because the result of getUserBean() is used directly.
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        paramsMap.put("roleid", data.getRoleID());
        paramsMap.put("rolename", data.getRoleName());
        paramsMap.put("rolelevel", data.getRoleLevel());
        paramsMap.put("sid", data.getServerID());
        paramsMap.put("servername", data.getServerName());
        // The base fields are added after the role fields, so they would replace any key the two
        // maps share.
        paramsMap.putAll(getBaseParams());

        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        String url = YLManager.getInstance().packageDetailBean.getDomain().getReport() + SUBMIT_DATA;

        // Sent unencrypted by GET with an empty token. A failing status is ignored, apart from the
        // success log not appearing.
        HttpCallResult result = callHttpRequestAndResponse(url, params, "", HttpMethod.GET);
        if (result.state == SUCCESS) {
            LogUtil.d("submitData success:" + data.getDataType());
        }
    }

    public BaseBean cancleAccount() {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + USERS_CANCEL;
        Map<String, Object> paramsMap = new HashMap<>();
        // The uid and token both come from the currently logged-in user.
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params, YLManager.getInstance().getUserBean().getToken());
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, BaseBean.class);
        }
        return null;
    }
}
