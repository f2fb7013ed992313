/*
 * Defines the single callback through which request results are delivered, plus the string flags
 * that tell which request a result belongs to.
 */
package com.fenmevel.core.network.callback;

/**
 * T is the result type. DefaultCallback implements this interface raw, so there the result arrives
 * as Object and is cast to BaseBean.
 */
public interface RequestCallback<T> {
    /**
     * Each constant's value is the name passed back as reqFlag. The values in this list are all
     * distinct, so a callback can tell requests apart by comparing the flag with equals. As
     * interface fields they are implicitly public static final.
     */
    String REQUEST_FLAG_GET_TOKEN = "token";
    String REQUEST_FLAG_SUBMIT_DATA = "submitData2Server";
    String REQUEST_FLAG_CHECK_VERSION_UPDATE = "checkVersionUpdate";
    String REQUEST_FLAG_LOGIN = "login";
    String REQUEST_FLAG_ORDER = "order";
    String REQUEST_FLAG_PAY = "pay";
    String REQUEST_FLAG_GET_BOUND_PHONE_ACCOUNT = "getBoundPhoneAccountList";
    String REQUEST_FLAG_GET_RANDOM_ACCOUNT = "getRandomAccount";
    String REQUEST_FLAG_REGISTER_BY_ACCOUNT = "registerByAccount";
    String REQUEST_FLAG_REGISTER_VERIFICATION_CODE = "getRegisterVerificationCode";
    String REQUEST_FLAG_REGISTER_BY_PHONE = "registerByPhone";
    String REQUEST_FLAG_NPPA_QUERY = "nppaRealNameQuery";
    String REQUEST_FLAG_NPPA_VERIFY = "nppaRealNameVerify";
    String REQUEST_FLAG_NPPA_SUBMIT = "nppaSubmitAction";
    String REQUEST_FLAG_LOGIN_TYPE = "getLoginType";
    String REQUEST_FLAG_LOGINREG_PHONE = "loginAndRegWithPhone";
    String REQUEST_FLAG_LOGINREG_PHONE_CODE = "loginAndRegWithPhoneCode";
    String REQUEST_FLAG_UPDATE_MESSAGE_STATE = "updateMsgReadState";
    String REQUEST_FLAG_THIRD_PARTY_AUTO_LOGIN = "thirdPartyAutoLogin";
    String REQUEST_FLAG_GET_MESSAGE_INFO = "getMessageInfo";
    String REQUEST_FLAG_GET_GAME_INFO = "getGameInfo";
    String REQUEST_FLAG_CHECK_PAY_STATE = "checkPayState";
    String REQUEST_FLAG_GET_FIND_PWD_VERIFICATION_CODE = "getFindPasswordVerificationCode";
    String REQUEST_FLAG_VERIFY_FIND_PWD_VERIFICATION_CODE = "verifyFindPasswordVerificationCode";
    String REQUEST_FLAG_FIND_PASSWORD = "findPassword";
    String REQUEST_FLAG_MODIFY_PASSWORD = "modifyPassword";
    /**
     * Like every flag here, it is matched as text, so a request sent under any other spelling will
     * not match this constant.
     */
    String REQUEST_FLAG_LOGOUT = "logout";
    String REQUEST_FLAG_HIDE_FLOAT_WIN = "hideFloatWin";
    String REQUEST_FLAG_REALNAME_STATE = "getRealNameVerifiedState";
    String REQUEST_FLAG_REAL_NAME = "realName";
    String REQUEST_FLAG_REPORT_LEVEL = "reportLevel";
    String REQUEST_FLAG_REPORT_PAY_LEVEL = "reportPayLevel";
    String REQUEST_FLAG_GET_GIFT_CODE = "getGiftCode";
    String REQUEST_FLAG_GET_GIFT_INFO = "getGiftInfo";
    String REQUEST_FLAG_BIND_PHONE = "bindPhone";
    String REQUEST_FLAG_SEND_CODE_TO_PHONE = "sendCode2Phone";
    String REQUEST_FLAG_UPLOAD_ALIPAY = "uploadsAlipayInfo";
    String REQUEST_FLAG_UPLOAD_WXPAY = "uploadsWechatInfo";
    String REQUEST_FLAG_UPLOAD_UPMPPAY = "uploadsUpmpOrderInfo";
    String REQUEST_FLAG_PAY_SUPPORT_METHOD = "supportPaymentMethod";
    String REQUEST_FLAG_PAY_SUBMIT_DATA = "submitPayData";
    String REQUEST_FLAG_PLATFORM_PAY = "platformPay";
    String REQUEST_FLAG_GET_ANNOUNCEMENT = "getAnnouncement";
    String REQUEST_FLAG_GET_USER_STATUS = "getUserStatus";
    /**
     * Kept apart from the register and find-password code flags, so each verification-code request
     * can be routed by its own flag.
     */
    String REQUEST_FLAG_GET_BIND_VERIFICATION_CODE = "getBindPhoneVerificationCode";

    /**
     * 回调接口
     *
     * @param reqFlag 根据标识判断是哪一个请求的回调
     * @param result  回调的结果对象
     */
    public void onRequestFinished(String reqFlag, T result);

}
