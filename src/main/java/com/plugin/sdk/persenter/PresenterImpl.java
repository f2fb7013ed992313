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
     * @param loadingView View层
     */
    @Override
    public void loadPrivacyUrl(PrivacyUrlView loadingView) {
        // The view is stored before the model call because the model receives this presenter, not
        // the view.
        this.privacyUrlView = loadingView;
        if (privacyUrlModel == null) {
            privacyUrlModel = new ModelImpl(0);
        }
        privacyUrlModel.loadPrivacyUrl(this);
    }

    /**
     * 手机变更
     *
     * @param state    	手机状态校验码
     * @param phone		手机号
     * @param mobileNum	手机验证码
	 * @param password	用户密码
     * @param loadingView         		View层
     */
    @Override
    public void loadChangePhone(String state, String phone, String mobileNum, String password, AccountInformationView loadingView) {
        // Change phone and cancellation write the same field, so a call replaces the view an
        // earlier call stored.
        this.accountInformationView = loadingView;
        if (accountInformationModel == null) {
            accountInformationModel = new ModelImpl(1);
        }
        accountInformationModel.changePhone(state, phone, mobileNum, password, this);
    }

    /**
     * 账号注销
     *
     * @param loadingView         		View层
     */
    @Override
    public void loadAccountCancellation(AccountInformationView loadingView) {
        // Reuses the type 1 model created by either account call.
        this.accountInformationView = loadingView;
        if (accountInformationModel == null) {
            accountInformationModel = new ModelImpl(1);
        }
        accountInformationModel.accountCancellation(this);
    }

    /**
     * 运营商登录
     *
     * @param key           验证key
     * @param data          运营商登录数据
     * @param loadingView 		View层
     */
    @Override
    public void loadPhoneNumberOperatorLogin(String key, String data, LoginView loadingView) {
        // Operator and channel login share loginView and loginModel. The newest view replaces any
        // earlier one.
        this.loginView = loadingView;
        if (loginModel == null) {
            loginModel = new ModelImpl(1);
        }
        loginModel.loadPhoneNumberOperatorLogin(key, data, this);
    }

    /**
     * 渠道登录
     *
     * @param bundleData    渠道数据
     * @param channel       渠道
     * @param data          渠道登录数据
     * @param loadingView 		View层
     */
    @Override
    public void loadChannelLogin(String bundleData, String channel, String data, LoginView loadingView) {
        this.loginView = loadingView;
        if (loginModel == null) {
            loginModel = new ModelImpl(1);
        }
        loginModel.loadChannelLogin(bundleData, channel, data, this);
    }

    /**
     * 请求渠道服生成第三方订单号
     *
     * @param data    支付数据
     * @param channel 渠道
     * @param loadingView View层
     */
    @Override
    public void loadChannelCreateOrder(YLPayParams data, String channel, PayView loadingView) {
        // Both pay calls share payView and one type 2 model.
        this.payView = loadingView;
        if (payModel == null) {
            payModel = new ModelImpl(2);
        }
        payModel.channelCreateOrder(data, channel, this);
    }

    /**
     * 渠道服订单发货通知
     *
     * @param err    	校验
     * @param bundle    校验
     * @param channel   渠道
     * @param data 		支付信息
     * @param loadingView View层
     */
    @Override
    public void loadChannelOrderNotify(String err, String bundle, String channel, PayBean data, PayView loadingView) {
        // Stored first so the field holds this call's view when the model runs, replacing one left
        // by order creation.
        this.payView = loadingView;
        if (payModel == null) {
            payModel = new ModelImpl(2);
        }
        payModel.channelOrderNotify(err, bundle, channel, data, this);
    }
}
