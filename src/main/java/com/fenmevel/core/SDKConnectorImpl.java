package com.fenmevel.core;

import android.content.Context;

import com.fenmevel.core.base.IConnector;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.network.YLRequestSend;
import com.fenmevel.core.network.YLThreadManager;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.service.LoginService;
import com.fenmevel.core.service.PayService;
import com.fenmevel.core.service.SystemService;
import com.fenmevel.core.service.UserCenterService;
import com.fenmevel.core.utils.LogUtil;

import java.util.List;

/**
 * Singleton that implements IConnector. Each implemented call wraps one service method in an
 * IRequest and runs it through doRequest, off the caller's thread. Methods with an empty body
 * never invoke their callback.
 */
public class SDKConnectorImpl implements IConnector {
    private static SDKConnectorImpl instance;

    private SDKConnectorImpl() {
    }

    /**
     * The lock is taken on every call, not only the first. Concurrent first callers still get one
     * shared instance.
     */
    public static SDKConnectorImpl getInstance() {
        synchronized (SDKConnectorImpl.class) {
            if (instance == null) {
                instance = new SDKConnectorImpl();
            }
        }
        return instance;
    }

    /**
     * Same as the flagged overload with flag "", which is passed through to
     * YLRequestSend.doRequestFinished.
     */
    public <T> void doRequest(final IRequest<T> request, final RequestCallback callback) {
        doRequest("", request, callback);
    }

    /**
     * 异步请求方法
     *
     * @param flag
     * @param request
     * @param callback
     * @param <T>
     */
    @Override
    public <T> void doRequest(final String flag, final IRequest<T> request, final RequestCallback callback) {
        // A null request is only logged. Nothing is scheduled and the callback is never invoked,
        // so callers get no result and no error.
        if (request == null) {
            LogUtil.w("IRequest must not be null");
            return;
        }

        // execute() runs on a YLThreadManager thread. Service code must not assume the caller's
        // thread, and callback delivery goes through YLRequestSend.
        YLThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Assigned only when execute() returns normally. If it throws, result stays null
                // and null is handed on to doRequestFinished.
                T result = null;
                try {
                    result = request.execute();
                } catch (Exception e) {
                    // The exception is logged and swallowed, never rethrown. The callback below
                    // still runs, so a failure reaches it as a null result.
                    LogUtil.e("IConnector doRequest Exception");
                    e.printStackTrace();
                    if (result instanceof Number) {
                        result = (T) Integer.valueOf(0);
                    }
                }
                // A null callback makes the call fire-and-forget: the result is dropped and
                // doRequestFinished is skipped.
                if (callback != null) {
                    YLRequestSend.doRequestFinished(flag, result, callback);
                }
            }
        });
    }


    /**
     * 激活游戏,回传包详情 -- 初始化
     *
     * @param context
     */
    @Override
    public <T> void activateGame(final Context context, final RequestCallback<T> callback) {

        // Flag "" matches the single-argument overload. The call result is a PackageDetailBean,
        // whatever T the callback declares.
        doRequest("", new IRequest<PackageDetailBean>() {
            @Override
            public PackageDetailBean execute() throws Exception {
                return new SystemService().activateGame(context);
            }
        }, callback);
    }


    /**
     * Not part of IConnector. It is reachable only through this class, and its result is a
     * ProtocolBean.
     */
    public <T> void inited(Context context, final RequestCallback<T> callback) {

        doRequest(new IRequest<ProtocolBean>() {

            @Override
            public ProtocolBean execute() throws Exception {
                return new SystemService().inited(context);
            }
        }, callback);
    }

    /**
     * 数据上报（媒体/渠道）
     * @param media
     * @param extension
     * @param promotionId
     */
    @Override
    public void reportedData(final String media, final String extension, final String promotionId) {
        doRequest(new IRequest<Void>() {
            @Override
            public Void execute() throws Exception {
                new SystemService().reportedData(media, extension, promotionId);
                return null;
            }
        }, null);
    }

    /**
     * 获取注册随机账号
     *
     * @param context
     * @param callback
     */
    @Override
    public void getRandomAccount(Context context, RequestCallback callback) {
        // context is not used. The random account comes from SystemService alone.
        doRequest("", new IRequest<RandomAccountBean>() {
            @Override
            public RandomAccountBean execute() throws Exception {
                return new SystemService().getRandomAccount();
            }
        }, callback);
    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    public void getHistoryAccount(Context context, RequestCallback callback) {

    }

    /**
     * 账号密码注册
     *
     * @param context
     * @param username
     * @param pwd
     * @param callback
     */
    @Override
    public void registerByAccount(Context context, String username, String pwd, RequestCallback callback) {
        // The result wraps a UserBean in BaseBean. The same shape is used by autoLogin, login,
        // loginAndRegWithPhone and resetPassword.
        doRequest("", new IRequest<BaseBean<UserBean>>() {
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().accountRegist(username, pwd);
            }
        }, callback);
    }


    /**
     * 免登陆
     *
     * @param context
     * @param token
     * @param uid
     * @param callback
     */
    public void autoLogin(Context context, String token, String uid, RequestCallback callback) {
        // token and uid are passed to LoginService as given. Nothing here checks them for null or
        // empty.
        doRequest(new IRequest<BaseBean<UserBean>>() {

            @Override
            public  BaseBean<UserBean> execute() throws Exception {
                return new LoginService().autoLogin(token, uid);
            }
        }, callback);
    }

    /**
     * 账号登录
     *
     * @param context
     * @param username
     * @param pwd
     * @param callback
     */
    @Override
    public void login(Context context, final String username, final String pwd, final RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            @Override
            public  BaseBean<UserBean> execute() throws Exception {
                return new LoginService().accountLogin(username, pwd);
            }
        }, callback);
    }

    /**
     * 登录注册获取验证码
     * @param smsType
     * @param type
     * @param phone
     * @param callback
     */
    public void getVerificationCode(final DriveEnum smsType, final VerifyEnum type, final String phone , RequestCallback callback) {
        // Returns a raw BaseBean with no typed payload. smsType and type select the code request
        // inside SystemService.
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new SystemService().getVerificationCode(smsType,type,phone);
            }
        }, callback);
    }

    /**
     * 获取注册验证码
     * @param phone
     * @param callback
     */
    @Override
    public void getRegisterVerificationCode(String phone, RequestCallback callback) {

    }

    /**
     * 验证码注册登录
     * @param phone
     * @param verification
     * @param callback
     */
    @Override
    public void loginAndRegWithPhone(final String phone, final String verification, final RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new LoginService().phoneLogin(phone, verification);
            }
        }, callback);
    }

    /**
     * 获取手机登录验证码
     * @param phone
     * @param callback
     */
    @Override
    public void requestLoginPhoneCode(String phone, RequestCallback callback) {

    }

    /**
     * 手机号注册
     * @param account
     * @param password
     * @param verificationCode
     * @param callback
     */
    @Override
    public void registerByPhone(String account, String password, String verificationCode, RequestCallback callback) {

    }

    /**
     * 找回密码发送验证码
     * @param account
     * @param type
     * @param callback
     */
    @Override
    public void getFindPasswordVerificationCode(String account, String type, RequestCallback callback) {

    }

    /**
     * 找回密码
     * @param account
     * @param password
     * @param callback
     */
    @Override
    public void findPassword(String account, String password, RequestCallback callback) {

    }

    /**
     * (根据验证码)找回密码
     * @param phone
     * @param password
     * @param verifyCode
     * @param callback
     */
    @Override
    public void findPasswordByVerify(final String phone, final String password, final String verifyCode, final RequestCallback callback) {
        // Password reset goes through SystemService rather than UserCenterService, unlike
        // resetPassword below.
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new SystemService().forgetPassword(phone, password, verifyCode);
            }
        }, callback);
    }

    /**
     * 用户扩展数据上传
     * @param extraData
     */
    @Override
    public void submitData(final YLUserExtraData extraData) {
        // Void request with a null callback. The caller never learns whether the upload succeeded;
        // failures are only logged.
        doRequest(new IRequest<Void>() {
            @Override
            public Void execute() throws Exception {
                new LoginService().submitData(extraData);
                return null;
            }
        }, null);
    }

    /**
     * 实名认证
     * @param name
     * @param idCard
     * @param uid
     * @param token
     * @param callback
     */
    @Override
    public void realNameVerify(String name, String idCard, String uid, String token, RequestCallback callback) {
        // The result is a raw BaseBean. uid and token travel with the name and ID card to
        // LoginService.
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new LoginService().realName(name, idCard, uid, token);
            }
        }, callback);
    }

    /**
     * 修改密码
     * @param uid
     * @param oldPwd
     * @param newPwd
     * @param token
     * @param callback
     */
    @Override
    public void resetPassword(String uid, String oldPwd, String newPwd, String token, RequestCallback callback) {
        doRequest(new IRequest<BaseBean<UserBean>>() {
            @Override
            public BaseBean<UserBean> execute() throws Exception {
                return new UserCenterService().resetPassword(uid, oldPwd, newPwd, token);
            }
        }, callback);
    }


    /**
     * Empty body: the callback is never invoked and no request is sent.
     */
    @Override
    public void modifyPassword(String newPwd, String uid, RequestCallback callback) {
    }


    /**
     * Empty body: no server call is made and the callback is never invoked.
     */
    @Override
    public void logout(Context context, RequestCallback callback) {

    }

    /**
     * 绑定手机
     * @param phone
     * @param code
     * @param callback
     */
    @Override
    public void bindPhone(String phone, String code, RequestCallback callback) {
        // Handled by UserCenterService, the same as unbindPhone.
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new UserCenterService().bindPhone(phone, code);
            }
        }, callback);
    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    public void requestBindPhone(String account, RequestCallback callback) {

    }

    /**
     * 获取绑定手机验证码
     * @param phone
     * @param callback
     */
    @Override
    public void getBindPhoneVerificationCode(String phone, RequestCallback callback) {

    }

    /**
     * 获取下单信息
     * @param ylPayParams
     * @param callback
     */
   public void getPayOrder(final YLPayParams ylPayParams, RequestCallback callback) {
       // Not part of IConnector. The order data comes back as BaseBean<PayBean> from PayService.
       doRequest(new IRequest<BaseBean<PayBean>>() {
           @Override
           public BaseBean<PayBean> execute() throws Exception {
               return new PayService().getPayOrder(ylPayParams);
           }
       }, callback);
   }

    /**
     * 解除绑定手机
     * @param phone
     * @param code
     * @param callback
     */
    @Override
    public void unbindPhone(String phone, String code, RequestCallback callback) {
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new UserCenterService().unbindPhone(phone, code);
            }
        }, callback);
    }

    /**
     * 获取支付的类型
     * @param payType
     * @param callback
     */
    @Override
    public void getPayType(int payType, RequestCallback callback) {

    }

    /**
     * 获取支付结果
     * @param orderNo
     * @param callback
     */
    public void getPayResult(String orderNo, RequestCallback callback) {
        // Not part of IConnector. It queries the result for orderNo once per call; nothing here
        // retries or polls.
        doRequest(new IRequest<BaseBean<PayResultBean>>() {
            @Override
            public BaseBean<PayResultBean> execute() throws Exception {
                return new PayService().getPayResult(orderNo);
            }
        }, callback);
    }

    /**
     * 获取公告列表
     * @param callback
     * @param initStatus
     */
    @Override
    public void getAnnouncement(RequestCallback callback, int initStatus) {

    }

    /**
     * 登录注册切换按钮接口
     * @param callback
     */
    @Override
    public void getLoginChannelType(RequestCallback callback) {

    }

    /**
     * 客服类型
     * @param context
     * @param chat_id
     * @param env
     * @param role_id
     * @param vip
     * @param callback
     */
    @Override
    public void getCustomerServiceContact(Context context, String chat_id, String env, String role_id, String vip , RequestCallback callback) {

    }

    /**
     * 支付方式配置
     * @param status
     * @param callback
     */
    @Override
    public void supportPaymentMethod(int status, RequestCallback callback) {

    }

    /**
     * 检查版本更新
     * @param callback
     */
    @Override
    public void checkVersionUpdate(RequestCallback callback) {

    }

    /**
     * 数据上传
     * @param id
     * @param product_id
     * @param type
     * @param callback
     */
    @Override
    public void uploadPayData(String id, String product_id, int type, RequestCallback callback) {

    }

    /**
     * 角色升级上报数据
     * @param roleId
     * @param level
     * @param callback
     */
    @Override
    public void requestReportLevel(String roleId, int level, RequestCallback callback) {

    }

    /**
     * 支付上报数据
     * @param callback
     */
    @Override
    public void requestReportPay(RequestCallback callback) {

    }

    /**
     * 上传基础信息
     * @param context
     */
    @Override
    public void uploadBaseInfo(Context context) {

    }

    /**
     * Empty body: the read state is not sent and the callback is never invoked.
     */
    @Override
    public void updateMsgReadState(String messageId, RequestCallback callback) {

    }

    /**
     * 上传支付宝支付验证数据
     * @param productId
     * @param productOrderId
     * @param productName
     * @param productPrice
     * @param callback
     */
    @Override
    public void uploadsAlipayInfo(String productId, String productOrderId, String productName, String productPrice, RequestCallback callback) {

    }

    /**
     * 上传微信支付验证数据
     * @param productId
     * @param productOrderId
     * @param productName
     * @param productPrice
     * @param callback
     */
    @Override
    public void uploadsWechatPayInfo(String productId, String productOrderId, String productName, String productPrice, RequestCallback callback) {

    }

    /**
     * 上传银联商务支付验证数据
     * @param productId
     * @param productOrderId
     * @param productName
     * @param productPrice
     * @param callback
     */
    @Override
    public void uploadsUpmpOrderInfo(String productId, String productOrderId, String productName, String productPrice, RequestCallback callback) {

    }

    /**
     * 获取用户状态
     * @param callback
     */
    @Override
    public void getUserStatus(RequestCallback callback) {

    }

    /**
     * 获取优惠券列表
     * @param callback
     */
    @Override
    public void userVoucherList(RequestCallback callback) {
        // Unlike most calls, the result is a plain List rather than a BaseBean wrapper.
        doRequest(new IRequest<List<VoucherItem>>() {
            @Override
            public List<VoucherItem> execute() throws Exception {
                return new UserCenterService().userVoucherList();
            }
        }, callback);
    }

    /**
     * 获取 实名认证信息
     * @param callback
     */
    @Override
    public void nppaRealNameQuery( RequestCallback callback) {

    }

    /**
     * 获取绑定手机号的账号列表
     * @param phone
     * @param callback
     */
    @Override
    public void getBoundPhoneAccountList(String phone, RequestCallback callback) {

    }

    /**
     * 第三方自动登录
     * @param callback
     */
    @Override
    public void thirdPartyAutoLogin( RequestCallback callback) {

    }

    /**
     * 发送验证码
     * @param phone
     * @param callback
     */
    @Override
    public void sendCode2Phone(String phone, RequestCallback callback) {

    }

    /**
     * 获取游戏信息
     * @param callback
     */
    @Override
    public void getGameInfo(RequestCallback callback) {

    }

    /**
     * 获取礼包信息
     * @param callback
     */
    @Override
    public void getGiftInfo(RequestCallback callback) {

    }

    /**
     * 获取礼包兑换码
     * @param cdKey
     * @param callback
     */
    @Override
    public void getGiftCode(String cdKey, RequestCallback callback) {

    }

    /**
     * 获取消息信息
     * @param callback
     */
    @Override
    public void getMessageInfo(RequestCallback callback) {

    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    public void getHideFloatView(RequestCallback callback) {

    }

    /**
     * 获取浮窗信息
     * @param callback
     */
    @Override
    public void getFloatViewInfo(RequestCallback callback) {

    }

    /**
     * 获取实名认证状态
     * @param currentId
     * @param callback
     */
    @Override
    public void getRealNameVerifiedState(String currentId, RequestCallback callback) {

    }

    /**
     * NPPA 提交操作请求
     * @param adult_action 用户行为类型
     * @param session_id 会话标识
     * @param dur 游戏时长
     * @param  callback
     */
    @Override
    public void nppaSubmitAction(int adult_action, String session_id, String dur, RequestCallback callback) {

    }

    /**
     * 请求token
     * @param token
     * @param sessionCode
     */
    @Override
    public void requestToken(String token, String sessionCode) {

    }

    /**
     * NPPA 用户实名认证
     * @param name
     * @param idCard
     * @param  callback
     */
    @Override
    public void nppaRealNameVerify(String name, String idCard, RequestCallback callback) {

    }

    /**
     * 支付订单查询
     * @param orderNo
     * @param  callback
     */
    @Override
    public void getOrderPayState(String orderNo, RequestCallback callback) {

    }

    /**
     * 注销账号
     * @param  callback
     */
    public void cancleAccount(RequestCallback callback) {
        // Not part of IConnector. It takes no user arguments, so LoginService has to identify the
        // account itself.
        doRequest(new IRequest<BaseBean>() {
            @Override
            public BaseBean execute() throws Exception {
                return new LoginService().cancleAccount();
            }
        }, callback);
    }


}
