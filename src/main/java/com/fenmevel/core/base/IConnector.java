package com.fenmevel.core.base;

import android.content.Context;

import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.network.callback.RequestCallback;

/**
 * Connector - 连接器
 * 连接器统一接口，用于处理发送到服务器的请求
 */
public interface IConnector extends CommonConnector{

    /**
     * 登录
     * @param context 平台参数
     * @param username 账户
     * @param password 密码
     * @param callback 回调
     */
    void login(Context context, String username, String password, RequestCallback callback);

    /**
     * 开户
     *
     * @param context
     * @param callback
     */
    <T> void activateGame(Context context, RequestCallback<T> callback);

    /**
     * //退出游戏
     *
     * @param context
     */
    void logout(Context context, RequestCallback callback);

    /**
     * Unlike most methods here it takes no RequestCallback, so the caller cannot observe success
     * or failure through this interface.
     */
    void uploadBaseInfo(Context context);

    /**
     * 获取用户信息
     * @param callback 回调
     */
    void getUserStatus(RequestCallback callback);

    //获取游戏信息
    void getGameInfo(RequestCallback callback);

    /**
     *  数据上报接口
     */
    void submitData(YLUserExtraData userExtraData);

    /**
     * 上传实名认证信息
     *
     * @param realName 真实姓名
     * @param idCard   身份证号
     */
    void realNameVerify(String name, String idCard, String uid, String token, RequestCallback callback);

    //获取已绑定账号列表
    void getBoundPhoneAccountList(String phone, RequestCallback callback);

    // 获取支付类型
    void getPayType(int id, RequestCallback callback);

    //支持的支付方式
    void supportPaymentMethod(int id, RequestCallback callback);

    //上传订单信息(支付宝)
    void uploadsAlipayInfo(String orderId, String amount, String des, String productName, RequestCallback callback);

    //上传订单信息(微信)
    void uploadsWechatPayInfo(String orderId, String amount, String des, String productName, RequestCallback callback);

    //上传订单信息(云闪付)
    void uploadsUpmpOrderInfo(String orderId, String amount, String des, String productName, RequestCallback callback);

    //校验游戏订单状态
    void getOrderPayState(String orderId, RequestCallback callback);

    /**
     * 上报订单信息
     * @param orderId 订单id
     * @param ext 附加参数
     * @param callback 回调
     */
    void uploadPayData(String orderId, String ext, int amount, RequestCallback callback);

    /**
     * 检查更新
     *
     * @param callback
     */
    void checkVersionUpdate(RequestCallback callback);

    //获取浮标信息
    void getFloatViewInfo(RequestCallback callback);

    //隐藏浮标信息
    void getHideFloatView(RequestCallback callback);

    /**
     * 同步登录token
     * @param account
     * @param token
     */

    void requestToken(String account, String token);

    //查询第三方token登录接口
    void thirdPartyAutoLogin(RequestCallback callback);

    //公告接口
    void getAnnouncement(RequestCallback callback, int pageType);

    //帐号绑定手机
    void requestBindPhone(String account, final RequestCallback callback);

    //发送短信验证码
    void sendCode2Phone(String account, RequestCallback callback);

    //绑定手机
    void bindPhone(String phone, String code, RequestCallback callback);

    //解除绑定手机
    void unbindPhone(String phone, String captcha, RequestCallback callback);

    //重置密码
    void resetPassword(String uid, String oldPwd, String newPwd, String token, RequestCallback callback);

    //修改密码
    void modifyPassword(String oldPass, String newPass, RequestCallback callback);

    //上报等级
    void requestReportLevel(String roleName, int level, RequestCallback callback);

    //上报支付,数据验证
    void requestReportPay(RequestCallback callback);

    //获取登录渠道类型
    void getLoginChannelType(final RequestCallback callback);

    //获取消息列表
    void getMessageInfo(RequestCallback callback);

    //消息读取状态更新
    void updateMsgReadState(String msgId, RequestCallback callback);

    //获取券列表
    void userVoucherList(RequestCallback callback);

    //获取礼包展示入口
    void getGiftInfo(RequestCallback callback);

    //获取访客账户
    void getRandomAccount(Context context,RequestCallback requestCallback);

    //获取礼品码
    void getGiftCode(String giftCode, RequestCallback callback);


    //获取找回密码验证码
    void getFindPasswordVerificationCode(String callbackPhone, String account, RequestCallback callback);

    //根据验证码找回密码
    void findPasswordByVerify(String phone, String password, String verifyCode, RequestCallback callback);

    //找回密码
    void findPassword(String phone, String password, RequestCallback callback);

    /**
     * 获取注册验证码
     *
     * @param phone 手机号
     * @param callback
     */
    void getRegisterVerificationCode(String phone, RequestCallback callback);

    //获取绑定手机验证码
    void getBindPhoneVerificationCode(String phoneNum, RequestCallback callback);

    /**
     * 手机号码注册
     *
     * @param account  手机号
     * @param captcha  验证码
     * @param password 密码
     * @param callback
     */
    void registerByPhone(String account, String captcha, String password, RequestCallback callback);

    //账号注册
    void registerByAccount(Context context,String account, String password, RequestCallback callback);

    /**
     * 请求客服电话号码
     *
     * @param userId
     * @param callback
     */
    void getCustomerServiceContact(Context context,String userId, String roleId, String serverId, String channelId, RequestCallback callback);

    //手机号码登录
    void loginAndRegWithPhone(String phone, String verification, RequestCallback loginCallback);

    //获取手机登录验证码
    void requestLoginPhoneCode(String account, RequestCallback loginCallback);
    //实名认证查询接口
    void getRealNameVerifiedState(String channelId, RequestCallback callback);

    /**
     * 将实名信息上报防沉迷服务器
     *
     * @param pi 身份证号码
     * @param pn 真实姓名
     *
     * @param callback
     */
    void nppaRealNameVerify(String pi, String pn, RequestCallback callback);
    //实名信息查询
    void nppaRealNameQuery(RequestCallback callback);
    /**
     * Like the other nppa calls, it reports through the callback. The parameters ct, be and di are
     * passed on as given.
     */
    void nppaSubmitAction(int ct, String be, String di, RequestCallback requestCallback);


    /**
     * Like activateGame and getRandomAccount, it needs a Context as well as the callback.
     */
    void getHistoryAccount(Context context, RequestCallback requestCallback);


    /**
     * A unit of work handed to doRequest together with a tag and a callback.
     */
    interface IRequest<T> {
        /**
         * May throw any Exception, including checked ones. The result has type T, matching the
         * type parameter of doRequest.
         */
        T execute() throws Exception;
    }

    <T> void doRequest(String tag, IRequest<T> iRequest, RequestCallback callback);
}
