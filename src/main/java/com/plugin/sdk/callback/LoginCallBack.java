/*
 * Login event callback whose methods all default to no-ops, so an implementer overrides only the
 * events it handles.
 */
package com.plugin.sdk.callback;

public interface LoginCallBack {

    /**
     * 登录回调
     */
    default void loginData(String nickName, String icon, String name) {
    }

    /**
     * Also passes a LoginDataCallBack through which a PayBean can be handed back.
     */
    default void loginData(String nickName, String icon, String name, LoginDataCallBack loginDataCallBack) {
    }

    /*实名回调*/
    default void verificationData(int status, String msg) {
    }

    default void onLogoutResult(int code) {
    }

    default void switchAccount() {
    }

    default void cancelLogin() {

    }

}
