/*
 * Builds and sends the server requests for reports, the privacy URL, phone changes, account
 * cancellation, logins and channel orders. Most methods start from getCurrencyData, a fresh map of
 * device and app fields, and add their own fields. All but the report and privacy URL calls pass
 * the map through RSAUtil.getEncryptionMap before calling requestAPI. Each reply goes through a
 * RequestCallBack tagged with an ErrorCode, and on success the response string is deserialized
 * into a bean and handed to the matching listener method. Phone change, cancellation and both
 * order calls read uid and token from the user bean held by YLManager, so they depend on that bean
 * already being set.
 */
package com.plugin.sdk.model;

import android.os.Build;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.base.BaseBeanCallBack;
import com.plugin.sdk.base.BaseModel;
import com.plugin.sdk.callback.RequestCallBack;
import com.plugin.sdk.commons.ErrorCode;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.JsonUtil;
import com.plugin.sdk.utils.PhoneParameterUtils;
import com.plugin.sdk.utils.RSAUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all five model contracts in one object; the module number is only passed on to
 * BaseModel.
 */
public class ModelImpl extends BaseModel implements DataLogModel, PrivacyUrlModel, AccountInformationModel, LoginModel, PayModel {

    public ModelImpl(int module) {
        super(module);
    }

    @Override
    public void loadReport(String media, HashMap<String, String> extension, OnDataLogDetailListener onDataLogDetailListener) {
        // Sent unencrypted and without a token; the extension map is serialized by JsonUtil so it
        // travels as one string field.
        HashMap<String, Object> params = getCurrencyData();
        params.put("aapv", "1.2");
        params.put("act", "mediaReport");
        params.put("media", media);
        params.put("extension", JsonUtil.serialize(extension));
        requestAPI.getReport(params)
                .enqueue(new RequestCallBack(ErrorCode.LOG, onDataLogDetailListener, response -> onDataLogDetailListener.onSuccessReportLog()));
    }

    @Override
    public void loadPrivacyUrl(OnPrivacyUrlDetailListener onPrivacyUrlDetailListener) {
        // Does not use getCurrencyData: it sends only the game id, package name and a package id,
        // and the map is not encrypted.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        params.put("pkgbnd", Utils.getContext().getPackageName());
        try {
            // pkgid comes from the bundled xingjia_config.json asset, not from getMeteData as in
            // getCurrencyData. If the JSON cannot be parsed or lacks pkgId, the stack trace is
            // printed and the request still goes out without pkgid.
            JSONObject jsonObject = new JSONObject(Utils.getAssetConfigs(Utils.getContext(), "xingjia_config.json"));
            String pkgId = jsonObject.getString("pkgId");
            params.put("pkgid", pkgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAPI.getPrivacyUrl(params)
                .enqueue(new RequestCallBack(ErrorCode.PRIVACY_URL, onPrivacyUrlDetailListener, response -> {
            // The reply becomes a PackageDetailBean; listeners that keep the empty default
            // onSuccessPrivacyUrl ignore it.
            onPrivacyUrlDetailListener.onSuccessPrivacyUrl(JsonUtil.deserialize(response, PackageDetailBean.class));
        }));
    }

    @Override
    public void changePhone(String phone, String verifyCode, String old_phone, String action, OnAccountInformationDetailListener onAccountInformationDetailListener) {
        HashMap<String, Object> params = getCurrencyData();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("value", phone);
        // With old_phone "" the map gets no old_value key; a null old_phone throws
        // NullPointerException here.
        if (!old_phone.isEmpty())
            params.put("old_value", old_phone);
        params.put("action", action);
        params.put("verify", verifyCode);
        params.put("type", "mobile");
        // The session token is a separate argument to the API call while the field map is
        // encrypted; the reply is read as the updated UserBean.
        requestAPI.getChangePhone(YLManager.getInstance().getUserBean().getToken(), RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.CHANGE_PHONE, onAccountInformationDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                UserBean userBean = JsonUtil.deserialize(response, UserBean.class);
                onAccountInformationDetailListener.onSuccessChangePhone(userBean);

            }
        }));
    }

    @Override
    public void accountCancellation(OnAccountInformationDetailListener onAccountInformationDetailListener) {
        // Only the common fields plus uid are sent; the reply body is not parsed, and success just
        // notifies the listener.
        HashMap<String, Object> params = getCurrencyData();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        requestAPI.getAccountCancellation(YLManager.getInstance().getUserBean().getToken(), RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.ACCOUNT_CANCELLATION, onAccountInformationDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                onAccountInformationDetailListener.onSuccessAccountCancellation();
            }
        }));
    }

    @Override
    public void loadPhoneNumberOperatorLogin(String loginToken, String accessToken, OnLoginDetailListener onLoginDetailListener) {
        // Sent without a session token; loginToken goes in the token field, accessToken in the
        // carrier field, and the reply becomes a UserBean.
        HashMap<String, Object> params = getCurrencyData();
        params.put("token", loginToken);
        params.put("carrier", accessToken);
        requestAPI.getPhoneNumberOperatorLogin(RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.PHONE_NUMBER_OPERATOR_LOGIN, onLoginDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                UserBean userBean = JsonUtil.deserialize(response, UserBean.class);
                onLoginDetailListener.onSuccessPhoneNumberOperatorLogin(userBean);
            }
        }));
    }

    @Override
    public void loadChannelLogin(String chid, String type, String json, OnLoginDetailListener onLoginDetailListener) {
        HashMap<String, Object> params = getCurrencyData();
        params.put("type", type);
        params.put("data", json);
        params.put("chid", chid);
        // type goes both into the encrypted map and as a separate argument to getChannelLogin,
        // while json is forwarded unchanged as data.
        requestAPI.getChannelLogin(type, RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.CHANNEL_LOGIN, onLoginDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                UserBean userBean = JsonUtil.deserialize(response, UserBean.class);
                onLoginDetailListener.onSuccessChannelLogin(userBean);

            }
        }));
    }

    @Override
    public void channelCreateOrder(YLPayParams ylPayParams, String channelId, OnPayDetailListener onPayDetailListener) {
        // Combines the current user's uid and username, the order fields from YLPayParams, the
        // channel id, the channel user data held by YLManager and risk_control_info from
        // XJChannels.
        HashMap<String, Object> params = getCurrencyData();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("username", YLManager.getInstance().getUserBean().getUsername());
        params.put("money", ylPayParams.getMoney());
        params.put("cburl", ylPayParams.getCburl());
        params.put("attach", ylPayParams.getAttach());
        params.put("sid", ylPayParams.getSid());
        params.put("servername", ylPayParams.getServername());
        params.put("roleid", ylPayParams.getRoleid());
        params.put("rolename", ylPayParams.getRolename());
        params.put("productid", ylPayParams.getProductid());
        params.put("productdesc", ylPayParams.getProductdesc());
        params.put("productname", ylPayParams.getProductname());
        params.put("vip", ylPayParams.getVip());
        params.put("istest", ylPayParams.getIstest());
        params.put("chid", channelId);
        params.put("data", YLManager.getInstance().getChannelUserData());
        params.put("risk_control_info", XJChannels.getInstance().getRiskControlInfo());
        requestAPI.getChannelCreateOrder(YLManager.getInstance().getUserBean().getToken(), RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.CHANNEL_CREATE_ORDER, onPayDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                PayBean payBean = JsonUtil.deserialize(response, PayBean.class);
                onPayDetailListener.onSuccessChannelCreateOrder(payBean);
            }
        }));
    }

    @Override
    public void channelOrderNotify(String chid, String type, String json, PayBean payBean, OnPayDetailListener onPayDetailListener) {
        // Needs a PayBean whose out_trade_no names the order, such as one from channelCreateOrder;
        // type is passed to the API call separately and is not put in the map.
        HashMap<String, Object> params = getCurrencyData();
        params.put("data", json);
        params.put("chid", chid);
        params.put("out_trade_no", payBean.getOut_trade_no());
        requestAPI.getChannelOrderNotify(YLManager.getInstance().getUserBean().getToken(), type, RSAUtil.getEncryptionMap(params))
                .enqueue(new RequestCallBack(ErrorCode.CHANNEL_ORDER_NOTIFY, onPayDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed into a new PayBean that shadows the payBean parameter inside
                // this callback.
                PayBean payBean = JsonUtil.deserialize(response, PayBean.class);
                onPayDetailListener.onSuccessChannelOrderNotify(payBean);
            }
        }));
    }

    /**
     * Returns a new map on each call, so callers can add fields without affecting other requests.
     * It holds the device ids devid, oaid, imei and androidid, game id and package name, SDK
     * version and OS, the default locale's language code (for example "en"), OS release, device
     * model, app version code, adid and pkgid from getMeteData, and the current promotion id.
     */
    private HashMap<String, Object> getCurrencyData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("devid", YLSharePreferences.getDevid(Utils.getContext()));
        params.put("oaid", Utils.getOAID());
        params.put("imei", PhoneParameterUtils.getInstance().getIMEI());
        params.put("androidid", Utils.getAndroidID());
        params.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        params.put("pkgbnd", Utils.getContext().getPackageName());
        params.put("sdkver", SDKConfig.sdk_version);
        params.put("os", SDKConfig.os);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("osver", Build.VERSION.RELEASE);
        params.put("exmodel", Build.MODEL);
        params.put("versioncode", Utils.getAppVersionCode());
        params.put("adid", Utils.getMeteData(SDKConfig.YL_ADID));
        params.put("pkgid", Utils.getMeteData(SDKConfig.YL_PKG_ID));
        params.put("promotion_id", YLManager.getInstance().getPromotionId());
        return params;
    }

}
