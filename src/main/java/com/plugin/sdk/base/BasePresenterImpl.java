/*
 * Forwards results from the model listener interfaces to view fields. Each success callback hands
 * its bean unchanged to the matching view method, and onFailure picks a view by request code.
 * Nothing in this class assigns context or the view fields, so a subclass must set the view a
 * callback targets before that callback fires, or the call throws NullPointerException.
 */
package com.plugin.sdk.base;

import android.content.Context;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.plugin.sdk.commons.ErrorCode;
import com.plugin.sdk.model.OnAccountInformationDetailListener;
import com.plugin.sdk.model.OnDataLogDetailListener;
import com.plugin.sdk.model.OnLoginDetailListener;
import com.plugin.sdk.model.OnPayDetailListener;
import com.plugin.sdk.model.OnPrivacyUrlDetailListener;
import com.plugin.sdk.view.AccountInformationView;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;
import com.plugin.sdk.view.PrivacyUrlView;

public class BasePresenterImpl implements OnDataLogDetailListener, OnPrivacyUrlDetailListener, OnAccountInformationDetailListener, OnLoginDetailListener, OnPayDetailListener {

    protected Context context;
    protected AccountInformationView accountInformationView;
    protected PrivacyUrlView privacyUrlView;
    protected LoginView loginView;
    protected PayView payView;

    @Override
    public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
        privacyUrlView.addPrivacyUrl(packageDetailBean);
    }

    @Override
    public void onSuccessChangePhone(UserBean userBean) {
        // Phone change and account cancellation successes both go to accountInformationView.
        accountInformationView.addChangePhone(userBean);
    }

    @Override
    public void onSuccessAccountCancellation() {
        accountInformationView.addAccountCancellation();
    }

    @Override
    public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
        // Success of the operator phone-number login is delivered through the view's
        // addTokenLogin.
        loginView.addTokenLogin(userBean);
    }

    @Override
    public void onSuccessChannelLogin(UserBean userBean) {
        loginView.addChannelLogin(userBean);
    }

    @Override
    public void onSuccessChannelCreateOrder(PayBean payBean) {
        // Order creation and order notification both go to payView, which must be set before
        // either request completes.
        payView.addChannelCreateOrder(payBean);
    }

    @Override
    public void onSuccessChannelOrderNotify(PayBean payBean) {
        payView.addChannelOrderNotify(payBean);
    }

    /**
     * Only CHANGE_PHONE and PHONE_NUMBER_OPERATOR_LOGIN failures reach a view. Failures for any
     * other request code are dropped here.
     */
    @Override
    public void onFailure(int requestCode, int code, String msg) {
        switch (requestCode) {
            case ErrorCode.CHANGE_PHONE:
                accountInformationView.onFailure(msg); //更换手机号失败
                break;

            case ErrorCode.PHONE_NUMBER_OPERATOR_LOGIN:
                loginView.onFailure(msg); //一键登录失败
                break;
        }
    }
}
