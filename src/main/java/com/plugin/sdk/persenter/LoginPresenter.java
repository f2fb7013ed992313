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
     * @param loginToken    运营商登录token
     * @param accessToken   运营商登录数据
     * @param loginView 		View层
     */
    void loadPhoneNumberOperatorLogin(String loginToken, String accessToken, LoginView loginView);

    /**
     * 渠道登录
     *
     * @param channelId     渠道ID
     * @param channel       渠道
     * @param data          渠道登录数据
     * @param loginView 		View层
     */
    void loadChannelLogin(String channelId, String channel, String data, LoginView loginView);
}
