/*
 * Runs the account, phone, auto-login and real-name requests through SDKConnectorImpl and turns
 * their asynchronous responses into screen updates. Results reach the screen through the
 * IActionContainer, mostly with action code 0. A successful account login or registration also
 * saves the username and password as the current account. A failed auto-login falls back to a
 * prefilled login dialog. Real-name verification updates the given UserBean and reports to
 * YLManager.
 */
package com.fenmevel.core.present;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.LoginCallback;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.YLSharePreferences;

public class LoginPresent {

    private Context mContext;
    /**
     * The callbacks use this without a null check, so setActionContainer must run before any
     * request can return.
     */
    private IActionContainer mActionContainer;

    public LoginPresent(Context mContext) {
        this.mContext = mContext;
    }

    public void setActionContainer(IActionContainer actionContainer) {
        this.mActionContainer = actionContainer;
    }

    /**
     * 账号注册
     */
    public void register(final String username, final String password) {
        // The context is cast to Activity here. This presenter must therefore be built with an
        // Activity for register, accountLogin, phoneLogin and realName.
        YLManager.getInstance().showProgress((Activity) mContext);
        SDKConnectorImpl.getInstance().registerByAccount(mContext, username, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                // Nothing happens without a response. Otherwise the container is told of the new
                // user first, and then the username and password captured by this call become the
                // current account.
                if (bean != null) {
                    UserBean userBean = bean.getResult();
                    mActionContainer.notifyDataChanged(0, userBean);
                    SDKLoginCredentialsImpl.getInstance(mContext).setCurrentAccount(username, password);
                }
            }
        });
    }

    /**
     * 自动登录
     *
     * @param username 账号
     * @param password 密码
     */
    public void autoLogin(String username, String password, final YLAPI.SDKCallBack callBack) {
        SDKConnectorImpl.getInstance().autoLogin(mContext, username, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
            }

            @Override
            protected void onFailed(BaseBean<UserBean> bean) {
                super.onFailed(bean);
                // On failure the code falls back to the account saved in preferences. The login
                // dialog opens prefilled with its name and password and with the close button
                // hidden, so the user has to log in again. With no saved account, nothing is
                // shown.
                AccountInfo accountInfo = YLSharePreferences.getAccount(YLManager.getInstance().getActivity());
                if (accountInfo != null) {
                    YJLoginDialog yjLoginDialog = YJLoginDialog.getInstance(YLManager.getInstance().getActivity());
                    yjLoginDialog.setShowCloseButton(false);
                    yjLoginDialog.setAccountText(accountInfo.getName());
                    yjLoginDialog.setPasswordText(accountInfo.getPassword());
                    yjLoginDialog.show();
                }
            }
        });
    }

    /**
     * 账号密码登录
     */
    public void accountLogin(final String username, final String password) {
        YLManager.getInstance().showProgress((Activity) mContext);
        SDKConnectorImpl.getInstance().login(mContext, username, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    UserBean userBean = bean.getResult();
                    mActionContainer.notifyDataChanged(0, userBean);
                    SDKLoginCredentialsImpl.getInstance(mContext).setCurrentAccount(username, password);
                }
            }
        });
    }

    /**
     * 手机登录
     */
    public void phoneLogin(String mobile, String code) {
        YLManager.getInstance().showProgress((Activity) mContext);
        // The result is reported under ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER instead of 0.
        // Unlike the account flows, no credentials are saved locally.
        SDKConnectorImpl.getInstance().loginAndRegWithPhone(mobile, code, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            protected void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    UserBean userBean = bean.getResult();
                    mActionContainer.notifyDataChanged(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER, userBean);
                }
            }
        });
    }

    /**
     * 前往实名认证并回调实名认证信息
     */
    public void realName(final String name, final String idNumber, final UserBean userBean) {
        YLManager.getInstance().showProgress((Activity) mContext);
        // The uid and token come from userBean, so a null userBean throws before any request is
        // sent.
        SDKConnectorImpl.getInstance().realNameVerify(name, idNumber, userBean.getUid(), userBean.getToken(), new DefaultCallback<BaseBean<?>>() {
            @Override
            protected void onSuccess(BaseBean<?> bean) {
                super.onSuccess(bean);
                // A response code of 12000 only shows the server message. Every other successful
                // response marks the user as verified.
                if (bean.getCode() == 12000) {
                    ToastUtils.toastShow(mContext, bean.getMsg());
                } else {
                    // Only masked forms of the name and ID number are written into the user
                    // record. The record is then marked isauth = 1 and passed to YLManager before
                    // the container gets the raw response.
                    UserBean.Auth auth = new UserBean.Auth();
                    auth.setRealname(StringUtils.maskName(name));
                    auth.setCard(StringUtils.maskIdCard(idNumber));
                    userBean.setAuth(auth);
                    userBean.setIsauth(1);
                    YLManager.getInstance().callBackSuccess(userBean);
                    mActionContainer.notifyDataChanged(0, bean);

                }
            }

            @Override
            protected void onFailed(BaseBean<?> bean) {
                super.onFailed(bean);
                // Failures go both to the YLManager failure callback and to the container, using
                // the same code 0 as success.
                YLManager.getInstance().callBackFail(bean);
                mActionContainer.notifyDataChanged(0, bean);
            }

            @Override
            public void onResult(String key, BaseBean<?> bean) {
                // Closes the progress opened above for success and failure alike.
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * 上传角色信息
     */
    public void submitData(YLUserExtraData extraData) {
        SDKConnectorImpl.getInstance().submitData(extraData);
    }

}
