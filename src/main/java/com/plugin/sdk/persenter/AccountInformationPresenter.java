package com.plugin.sdk.persenter;

import com.plugin.sdk.view.AccountInformationView;

/**
 * Account operations. Each call takes the view that should receive its outcome, and PresenterImpl
 * keeps only the latest one.
 */
public interface AccountInformationPresenter {

    /**
     * 更换手机号码
     *
     * @param phone    	手机号
     * @param verifyCode	手机验证码
     * @param oldPhone	原手机号
	 * @param action	操作类型
     * @param accountInformationView         		View层
     */
    void loadChangePhone(String phone, String verifyCode, String oldPhone, String action, AccountInformationView accountInformationView);

    /**
     * 注销账号
     *
     * @param accountInformationView         		View层
     */
    void loadAccountCancellation(AccountInformationView accountInformationView);

}
