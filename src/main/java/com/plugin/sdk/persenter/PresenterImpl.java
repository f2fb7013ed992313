package com.plugin.sdk.persenter;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.BasePresenterImpl;
import com.plugin.sdk.model.AccountInformationModel;
import com.plugin.sdk.model.DataLogModel;
import com.plugin.sdk.model.LoginModel;
import com.plugin.sdk.model.ModelImpl;
import com.plugin.sdk.model.PayModel;
import com.plugin.sdk.model.PrivacyUrlModel;
import com.plugin.sdk.view.AccountInformationView;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;
import com.plugin.sdk.view.PrivacyUrlView;

import java.util.HashMap;

/**
 * One presenter serves five interfaces. Each model is created on first use and reused for later
 * calls.
 */
public class PresenterImpl extends BasePresenterImpl implements DataLogPresenter, PrivacyUrlPresenter, AccountInformationPresenter, LoginPresenter, PayPresenter {

    // ModelImpl type: 0 privacy url, 1 account/login, 2 pay, 3 data log
    private DataLogModel dataLogModel;
    private PrivacyUrlModel privacyUrlModel;
    /**
     * Account and login both use type 1 but hold separate ModelImpl instances.
     */
    private AccountInformationModel accountInformationModel;
    private LoginModel loginModel;
    private PayModel payModel;

    /**
     * 数据上传
     *
     * @param group   组别
     * @param content 上报内容
     */
    @Override
    public void loadReport(String group, HashMap<String, String> content) {
        // Reporting passes no view, so nothing is stored before delegating.
        if (dataLogModel == null) {
            dataLogModel = new ModelImpl(3);
        }
        dataLogModel.loadReport(group, content, this);
    }


    /**
     * 获取用户协议地址
     *
     * @param privacyUrlView View层
     */
    @Override
    public void loadPrivacyUrl(PrivacyUrlView privacyUrlView) {
        // The view is stored before the model call because the model receives this presenter, not
        // the view.
        this.privacyUrlView = privacyUrlView;
        if (privacyUrlModel == null) {
            privacyUrlModel = new ModelImpl(0);
        }
        privacyUrlModel.loadPrivacyUrl(this);
    }

    /**
     * 手机变更
     *
     * @param phone    	手机号
     * @param verifyCode	手机验证码
     * @param oldPhone	原手机号
	 * @param action	操作类型
     * @param accountInformationView         		View层
     */
    @Override
    public void loadChangePhone(String phone, String verifyCode, String oldPhone, String action, AccountInformationView accountInformationView) {
        // Change phone and cancellation write the same field, so a call replaces the view an
        // earlier call stored.
        this.accountInformationView = accountInformationView;
        if (accountInformationModel == null) {
            accountInformationModel = new ModelImpl(1);
        }
        accountInformationModel.changePhone(phone, verifyCode, oldPhone, action, this);
    }

    /**
     * 账号注销
     *
     * @param accountInformationView         		View层
     */
    @Override
    public void loadAccountCancellation(AccountInformationView accountInformationView) {
        // Reuses the type 1 model created by either account call.
        this.accountInformationView = accountInformationView;
        if (accountInformationModel == null) {
            accountInformationModel = new ModelImpl(1);
        }
        accountInformationModel.accountCancellation(this);
    }

    /**
     * 运营商登录
     *
     * @param loginToken    运营商登录token
     * @param accessToken   运营商登录数据
     * @param loginView 		View层
     */
    @Override
    public void loadPhoneNumberOperatorLogin(String loginToken, String accessToken, LoginView loginView) {
        // Operator and channel login share loginView and loginModel. The newest view replaces any
        // earlier one.
        this.loginView = loginView;
        if (loginModel == null) {
            loginModel = new ModelImpl(1);
        }
        loginModel.loadPhoneNumberOperatorLogin(loginToken, accessToken, this);
    }

    /**
     * 渠道登录
     *
     * @param channelId     渠道ID
     * @param channel       渠道
     * @param data          渠道登录数据
     * @param loginView 		View层
     */
    @Override
    public void loadChannelLogin(String channelId, String channel, String data, LoginView loginView) {
        this.loginView = loginView;
        if (loginModel == null) {
            loginModel = new ModelImpl(1);
        }
        loginModel.loadChannelLogin(channelId, channel, data, this);
    }

    /**
     * 请求渠道服生成第三方订单号
     *
     * @param ylPayParams 支付数据
     * @param channelId 渠道ID
     * @param payView View层
     */
    @Override
    public void loadChannelCreateOrder(YLPayParams ylPayParams, String channelId, PayView payView) {
        // Both pay calls share payView and one type 2 model.
        this.payView = payView;
        if (payModel == null) {
            payModel = new ModelImpl(2);
        }
        payModel.channelCreateOrder(ylPayParams, channelId, this);
    }

    /**
     * 渠道服订单发货通知
     *
     * @param channelId	渠道ID
     * @param channel   渠道
     * @param data      渠道数据
     * @param payBean 	支付信息
     * @param payView View层
     */
    @Override
    public void loadChannelOrderNotify(String channelId, String channel, String data, PayBean payBean, PayView payView) {
        // Stored first so the field holds this call's view when the model runs, replacing one left
        // by order creation.
        this.payView = payView;
        if (payModel == null) {
            payModel = new ModelImpl(2);
        }
        payModel.channelOrderNotify(channelId, channel, data, payBean, this);
    }
}
