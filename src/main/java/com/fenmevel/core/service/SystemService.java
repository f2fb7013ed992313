/*
 * Sends the startup and helper requests. inited fetches the protocol and activateGame fetches the
 * package detail, both from the fixed DOMAIN by GET; the others are the random-account,
 * verification-code, password-reset and media-report calls. inited, activateGame and
 * getRandomAccount return only the inner result, and only when both the HTTP status and the body's
 * code are 200; otherwise they return null. The remaining request methods return the whole parsed
 * BaseBean on status 200, while reportedData returns nothing.
 */
package com.fenmevel.core.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.network.HttpCallResult;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.HashMap;
import java.util.Map;

public class SystemService extends BaseService {

    public ProtocolBean inited(Context context) throws Exception {

        // Only the game id, package id and package name are sent, in plain form and without
        // getEncryptionMap.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        paramsMap.put("pkgid", Utils.getMeteData(SDKConfig.YL_PKG_ID));
        paramsMap.put("pkgbnd", context.getPackageName());


        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(GET_PROTOCOL, params, "", HttpMethod.GET);
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            BaseBean<ProtocolBean> bean = Utils.fromJson(result.result, new TypeToken<BaseBean<ProtocolBean>>() {}.getType());
            if (bean.getCode() == SUCCESS) {
                return bean.getResult();
            }
        }
        return null;
    }

    public PackageDetailBean activateGame(Context context) throws Exception {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pkgbnd", context.getPackageName());
        // actived is 0 on first use and 1 afterwards. The first-use flag is cleared only after a
        // body code of 200, so a failed activation is sent again as first use next time.
        paramsMap.put("actived", YLSharePreferences.isFirstUseApp(context) ? 0 : 1);
        paramsMap = getEncryptionMap(paramsMap);

        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        // The encrypted envelope goes by GET to the fixed URL, not to a domain from the package
        // detail, which this call itself returns.
        HttpCallResult result = callHttpRequestAndResponse(GET_PACKAGES_DETAIL, params, "", HttpMethod.GET);
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            BaseBean<PackageDetailBean> bean = Utils.fromJson(result.result, new TypeToken<BaseBean<PackageDetailBean>>() {}.getType());
            if (bean.getCode() == SUCCESS) {
                YLSharePreferences.setFirstUseApp(context, false);
                return bean.getResult();
            }
        }
        return null;
    }

    public RandomAccountBean getRandomAccount() {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + GET_RANDOMACCOUNT;
        Map<String, Object> paramsMap = new HashMap<>();

        // An empty map still produces an envelope, because getEncryptionMap adds the base device
        // and package fields.
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(url, params);
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            BaseBean<RandomAccountBean> bean = Utils.fromJson(result.result, new TypeToken<BaseBean<RandomAccountBean>>() {}.getType());
            if (bean.getCode() == SUCCESS) {
                return bean.getResult();
            }
        }
        return null;
    }

    /**
     * 获取验证码
     */
    public BaseBean getVerificationCode(DriveEnum driveEnum, VerifyEnum verifyEnum, String userName) {

        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + VERIFICATION_CODE;
        Map<String, Object> paramsMap = new HashMap<>();
        // driver and type come from the enums' values, and username names the target of the code.
        paramsMap.put("driver", driveEnum.getDrive());
        paramsMap.put("type", verifyEnum.getType());
        paramsMap.put("username", userName);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);

        HttpCallResult result = callHttpRequestAndResponse(url, params);
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            return Utils.fromJson(result.result, BaseBean.class);
        }
        return null;
    }

    /**
     * 忘记密码
     */
    public BaseBean forgetPassword(String userName, String password, String captcha) {
        String url = YLManager.getInstance().packageDetailBean.getDomain().getSdk() + FORGET_PASSWORD;
        Map<String, Object> paramsMap = new HashMap<>();
        // The code, new password and username all travel only inside the encrypted envelope.
        paramsMap.put("verify", captcha);
        paramsMap.put("password", password);
        paramsMap.put("username", userName);
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);


        HttpCallResult result = callHttpRequestAndResponse(url, params);
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, BaseBean.class);
        }
        return null;
    }

    public void reportedData(String media, String extension, String promotion_id) {
        // The fields below are put after getBaseParams(), so promotion_id here replaces the
        // channel id the base map set. appv is the literal "1.2" rather than the SDKConfig.APPV
        // used by submitData.
        Map<String, Object> paramsMap = getBaseParams();

        paramsMap.put("appv", "1.2");
        paramsMap.put("act", "mediaReport");
        paramsMap.put("media", media);
        paramsMap.put("extension", extension);
        paramsMap.put("promotion_id", promotion_id);

        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        String url = YLManager.getInstance().packageDetailBean.getDomain().getReport() + REPORTED_DATA;
        // Sent unencrypted by GET, and the response is ignored, so failures go unnoticed by
        // callers.
        callHttpRequestAndResponse(url, params, "", HttpMethod.GET);
    }
}
