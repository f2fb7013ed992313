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
     * @param state    	手机状态校验码
     * @param phone		手机号
     * @param mobileNum	手机验证码
	 * @param password	用户密码
     * @param accountInformationView         		View层
     */
    void loadChangePhone(String state, String phone, String mobileNum, String password, AccountInformationView accountInformationView);

    /**
     * 注销账号
     *
     * @param accountInformationView         		View层
     */
    void loadAccountCancellation(AccountInformationView accountInformationView);

}
