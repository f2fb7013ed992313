package com.plugin.sdk.persenter;

import com.plugin.sdk.view.LoginView;

/**
 * Both logins pass in a view. PresenterImpl stores it in one shared field, so the later call's
 * view wins.
 */
public interface LoginPresenter {

    /**
     * 运营商登录
     *
     * @param key           验证key
     * @param data          运营商登录数据
     * @param loginLinstener 		View层
     */
    void loadPhoneNumberOperatorLogin(String key, String data, LoginView loginLinstener);

    /**
     * 渠道登录
     *
     * @param bundleData    渠道数据
     * @param channel       渠道
     * @param data          渠道登录数据
     * @param loginLinstener 		View层
     */
    void loadChannelLogin(String bundleData, String channel, String data, LoginView loginLinstener);
}
