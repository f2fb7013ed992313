/*
 * Contract for logging in either with a phone-carrier token pair or with channel login data.
 */
package com.plugin.sdk.model;

public interface LoginModel {

    void loadPhoneNumberOperatorLogin(String loginToken, String accessToken, OnLoginDetailListener onLoginDetailListener);

    void loadChannelLogin(String chid, String type, String jsonStr, OnLoginDetailListener onLoginDetailListener);
}
