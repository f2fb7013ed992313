/*
 * Routes each game-facing IPresenter call either to the built-in account and payment flow or to a
 * third-party channel SDK, checking XJChannels.getInstance().isXingJiaSDK() on every call. init
 * stores the game callback here and in YLManager, then runs server activation either directly or
 * after the channel SDK has initialised. Only when activation returns package details does
 * mPackageDetailBean get set and the game receive SUCCESS. Login, logout, pay and data submission
 * read and write the user state shared through YLManager, and channel payments end by polling the
 * order on a timer. Activity lifecycle and permission callbacks are forwarded to XJSDK, the
 * current channel object and PermissionHelper.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmevel.core.base.IConnector;
import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.dialog.YJLoginByPhoneDialog;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.dialog.YJRegisterByAccountDialog;
import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.present.PayPresent;
import com.fenmevel.core.utils.CrashReportUtils;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.PermissionHelper;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YJVersionUpdateService;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.XJSDK;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.persenter.PresenterImpl;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.PhoneParameterUtils;
import com.plugin.sdk.view.LoginView;
import com.plugin.sdk.view.PayView;

import java.util.Timer;

public class SDKPresentImpl implements IPresenter {

    /**
     * Game callback given to init. Init, logout and exit results go through this field, while the
     * channel login and pay results go through the copy stored in YLManager.sdkCallBack.
     */
    private YLAPI.SDKCallBack mCallBack;

    /**
     * Package details from activation. It stays null until activation succeeds, and login()
     * returns without doing anything while it is null, so init must complete before login.
     */
    private PackageDetailBean mPackageDetailBean;

    /**
     * Crash reporting is set up first, and the callback and activity are stored in YLManager
     * before either branch runs, because later callbacks read them from there. Official builds go
     * straight to initOffical. Channel builds first initialise the channel SDK, and its success
     * also leads to initOffical.
     */
    @Override
    public void init(Activity activity, YLAPI.SDKCallBack mCallBack) {
        //初始化崩溃上报sdk
        CrashReportUtils.init(Utils.getContext());
        this.mCallBack = mCallBack;
        YLManager.getInstance().setSdkCallBack(mCallBack);
        YLManager.getInstance().setActivity(activity);
        // Device parameters must be loaded before initChannelSDK, which passes the statistics app
        // id and name read from PhoneParameterUtils.
        PhoneParameterUtils.getInstance().init(activity);
        if (XJChannels.getInstance().isXingJiaSDK()){
            initOffical(activity);
        }else {
            initChannelSDK(activity);
        }
    }

    /**
     * Requests this game's package details from the server, and a null result reports INIT_FAILED.
     * If force_update is present with a non-zero status, the update dialog is shown and
     * initialisation finishes only when its listener fires; otherwise it finishes at once.
     */
    private void initOffical(Activity activity) {
        SDKConnectorImpl.getInstance().activateGame(activity, new RequestCallback<PackageDetailBean>() {
            @Override
            public void onRequestFinished(String s, PackageDetailBean packageDetailBean) {
                if (packageDetailBean!=null){
                    PackageDetailBean.ForceUpdate force_update = packageDetailBean.getForce_update();
                    if (force_update!=null&&force_update.getStatus()!=0) {
                        YJVersionUpdateService.getInstance()
                                .init(activity, new YJVersionUpdateService.OnCallbackListener() {

                                    @Override
                                    public void callback(int i) {
                                        // The listener ignores its int argument, so initialisation
                                        // finishes through the same path whatever the update
                                        // dialog reports.
                                        SDKPresentImpl.this.init(activity,packageDetailBean);
                                    }

                        }).showUpdate(activity,packageDetailBean.getForce_update());

                    }else {
                        SDKPresentImpl.this.init(activity,packageDetailBean);
                    }
                }else {
                    mCallBack.onInitResult(YLReturnCode.INIT_FAILED);
                }
            }
        });
    }

    /**
     * Last init step, shared by both branches of initOffical; it overloads the public init by
     * parameter type. It stores the details here and in YLManager, sets up media, marks
     * YLSharePreferences.isInitFinish and only then reports SUCCESS. The order matters because
     * initMedia reads packageDetailBean from YLManager, which is set just before it.
     */
    private void init(Activity activity,PackageDetailBean packageDetailBean){
        mPackageDetailBean=packageDetailBean;
        YLManager.getInstance().setPackageDetailBean(mPackageDetailBean);
        initMedia(activity);
        YLSharePreferences.isInitFinish = true;
        mCallBack.onInitResult(YLReturnCode.SUCCESS);
    }

    @Override
    public YLAPI.SDKCallBack getSDKCallBack() {
        return mCallBack;
    }

    /**
     * Official builds run bzLogin. Channel builds hand login to the channel SDK and react through
     * its LoginCallBack: loginData exchanges the channel user for a server UserBean,
     * verificationData goes to channelOrder, and the logout callbacks clear shared state before
     * notifying the game.
     */
    @Override
    public void login(Activity activity) {
        LogUtil.d("******login******");
        if (mPackageDetailBean==null){
            return;
        }
        if (XJChannels.getInstance().isXingJiaSDK()){
           bzLogin(activity);
        }else {
            XJChannels.getInstance().login(activity, new LoginCallBack() {
                        @Override
                        public void switchAccount() {
                            YLManager.getInstance().sdkCallBack.onLogoutResult(YLReturnCode.SWITCH_ACCOUNT_SUCCESS);
                        }

                        @Override
                        public void onLogoutResult(int errorCode) {
                            // Shared state is cleared and the float view hidden before the game's
                            // onLogoutResult runs, and that call is skipped when no callback was
                            // stored.
                            YLManager.getInstance().clear();
                            YLManager.getInstance().hideFloat();
                            if(mCallBack!=null) {
                                mCallBack.onLogoutResult(errorCode);
                            }
                        }

                        @Override
                        public void loginData(String channleId, String channelName, String channleUserId) {
                            // The channel id and name are stored first because
                            // channelOrderVerification and the channel pay path read them back
                            // from YLManager.
                            YLManager.getInstance().setChannelId(channleId);
                            YLManager.getInstance().setChannelName(channelName);
                            YLManager.getInstance().setChannelUserData(channleUserId);
                            new PresenterImpl().loadChannelLogin(channleId, channelName, channleUserId, new LoginView() {
                                @Override
                                public void addChannelLogin(UserBean userBean) {
                                    // The UserBean is stored before the token is sent, so
                                    // isLogged() and getUserInfo() already see the login while the
                                    // game's onLoginResult runs. The token carries uid, username
                                    // and sign, the same fields getUserInfo copies.
                                    YLManager.getInstance().setUserBean(userBean);
                                    YLToken ylToken = new YLToken();
                                    ylToken.setCode(YLReturnCode.SUCCESS);
                                    ylToken.setUserID(userBean.getUid());
                                    ylToken.setUsername(userBean.getUsername());
                                    ylToken.setSign(userBean.getSign());
                                    YLManager.getInstance().sdkCallBack.onLoginResult(ylToken);
                                    // Success is reported back to the channel with "0" and an
                                    // empty message, after the game has been told.
                                    XJChannels.getInstance().reportLoginResult(activity, "0", "");
                                }
                            });
                        }

                        @Override
                        public void verificationData(int loginType, String verifyData) {
                            // No order exists in this login callback, so a new empty PayBean is
                            // passed along with the channel's verification data.
                            SDKPresentImpl.this.channelOrder(loginType,verifyData,new PayBean());
                        }
            });
        }

    }


    /**
     * Official login. It refuses with a toast while a user is logged in or before package details
     * exist. Otherwise it takes the first option that applies: auto-login with a saved UserBean,
     * the login dialog prefilled with a saved account, a plain login dialog on an emulator when
     * allow_simulate is 0, account registration when fst_reg_type is "accpwd", or phone login.
     * Each of the four dialogs is shown without a close button.
     */
    private void bzLogin(Activity activity){
        YLManager.getInstance().setActivity(activity);
        if (YLManager.getInstance().getUserBean()!=null){
            ToastUtils.toastShow(activity,"当前已登录游戏，请先注销游戏");
            return;
        }
        if (YLManager.getInstance().packageDetailBean==null){
            ToastUtils.toastShow(activity,"please init frist");
            return;
        }

        String userbeanInfo = YLSharePreferences.getUserBean(activity);
        UserBean userBean = Utils.fromJson(userbeanInfo, UserBean.class);
        // Auto-login needs both a non-empty saved string and a non-null parse result; anything
        // less falls through to the dialog choices.
        if (!TextUtils.isEmpty(userbeanInfo) && userBean != null) {
            LogUtil.d("userbeanInfo uid:" + (userBean != null ? userBean.getUid() : null));
            // The stored token and uid are sent together with the game callback from
            // getSDKCallBack().
            new LoginPresent(activity).autoLogin(userBean.getToken(), userBean.getUid(), getSDKCallBack());
        } else {
            AccountInfo accountInfo = YLSharePreferences.getAccount(activity);
            if (accountInfo != null) {
                YJLoginDialog yjLoginDialog = YJLoginDialog.getInstance(activity);
                yjLoginDialog.setShowCloseButton(false);
                yjLoginDialog.setAccountText(accountInfo.getName());
                yjLoginDialog.setPasswordText(accountInfo.getPassword());
                yjLoginDialog.show();
            } else {
                // On an emulator with allow_simulate equal to 0, the registration and phone
                // dialogs in the else branch are skipped.
                if (DevUtils.isEmulator(activity) && YLManager.getInstance().packageDetailBean.getAllow_simulate()==0) {
                    YJLoginDialog yjLoginDialog= YJLoginDialog.getInstance(activity);
                    yjLoginDialog.setShowCloseButton(false);
                    yjLoginDialog.show();
                } else {
                    String loginType=YLManager.getInstance().getPackageDetailBean().getFst_reg_type();
                    // A null fst_reg_type, or any value other than "accpwd", leads to phone login.
                    if (loginType!=null&&loginType.equals("accpwd")){
                        YJRegisterByAccountDialog yjRegisterByAccountDialog= YJRegisterByAccountDialog.getInstance(activity);
                        yjRegisterByAccountDialog.setShowCloseButton(false);
                        yjRegisterByAccountDialog.show();

                    }else {
                        // Unlike the other two dialogs, which come from getInstance, the phone
                        // dialog is created new on each call.
                        YJLoginByPhoneDialog yjLoginByPhoneDialog=new YJLoginByPhoneDialog(activity);
                        yjLoginByPhoneDialog.setShowCloseButton(false);
                        yjLoginByPhoneDialog.show();
                    }

                }
            }
        }
    }

    /**
     * Dispatches channel verification. loginType 0 starts polling the order at once, and 1 first
     * notifies the server, using verifyData as the out_trade_no. Any other value does nothing.
     */
    public void  channelOrder(int loginType,String verifyData,PayBean payBean){
        switch (loginType){
            case 0:
                checkingOrder(payBean);
                break;
            case 1:
                channelOrderVerification(verifyData,payBean);
                break;
        }

    }

    /**
     * Sends the channel id and name stored at channel login together with the trade number.
     * Polling starts only when the returned pay_status is 1; any other status stops here without a
     * callback to the game.
     */
    public void channelOrderVerification(String outTradeNo,PayBean payBean){
        new PresenterImpl().loadChannelOrderNotify(YLManager.getInstance().getChannelId(), YLManager.getInstance().getChannelName(), outTradeNo, payBean, new PayView() {
            @Override
            public void addChannelOrderNotify(PayBean notifyBean) {
                if (notifyBean.getPay_status()==1){
                    SDKPresentImpl.this.checkingOrder(payBean);
                }
            }
        });
    }

    /**
     * Each call creates a new Timer that runs PayTimerTask at once and then every 10 seconds
     * (10*1000 ms) for the order's out_trade_no. The task receives the timer itself, so stopping
     * the repeats is left to PayTimerTask, and two calls for one order start two separate timers.
     */
    public void checkingOrder(PayBean payBean){
        Timer timer = new Timer();
        timer.schedule(new PayTimerTask(timer, payBean.getOut_trade_no()),0,10*1000);
    }

    /**
     * Official builds treat switching as a plain logout. Channel builds let the channel switch
     * accounts; when a game callback exists, local account state is cleared and the channel's
     * error code is passed through unchanged.
     */
    @Override
    public void switchAccount(Activity activity) {
        LogUtil.d("******switchAccount******");
        if (XJChannels.getInstance().isXingJiaSDK()) {
            logout(activity);
        }else {
            XJChannels.getInstance().switchAccountLogin(new LoginCallBack() {
                @Override
                public void onLogoutResult(int errorCode) {
                    if(mCallBack!=null) {
                        clearAccount();
                        mCallBack.onLogoutResult(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Official logout always clears state and reports SUCCESS. Channel logout clears and reports
     * only when the channel returns errorCode 0; any other code leaves state as it was and the
     * game hears nothing.
     */
    @Override
    public void logout(Activity activity) {
        LogUtil.d("******logout******");
        if (XJChannels.getInstance().isXingJiaSDK()) {
            clearAccount();
            if(mCallBack!=null){
                mCallBack.onLogoutResult(YLReturnCode.SUCCESS);
            }
        }else {
            XJChannels.getInstance().logout(activity, new LoginCallBack() {
                @Override
                public void onLogoutResult(int errorCode) {
                    if(mCallBack!=null&&errorCode==0){
                        clearAccount();
                        mCallBack.onLogoutResult(YLReturnCode.SUCCESS);
                    }
                }
            });
         }
    }

    /**
     * Clears YLManager, hides the float view and then tells the current channel object from
     * ChannleFactory about the logout, in that order.
     */
    private void clearAccount(){
        YLManager.getInstance().clear();
        YLManager.getInstance().hideFloat();
        ChannleFactory.getInstance().CreateChannle().onLogout();
    }

    /**
     * Official builds ask for confirmation in a dialog that cannot be cancelled. Confirming kills
     * the process and then calls System.exit(0), and the other button only closes the dialog.
     * Channel builds let the channel handle exit and forward its exit() to the game's onExit.
     */
    @Override
    public void exit(Activity activity) {
        LogUtil.d("******exit******");
        if (XJChannels.getInstance().isXingJiaSDK()) {
            new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗").setCancelable(false)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }).setNegativeButton("再玩一会", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }else {
            XJChannels.getInstance().exitGame(new ExitCallBack() {
                @Override
                public void exit() {
                    mCallBack.onExit();
                }
            });
        }
    }

    /**
     * Needs a logged-in user, otherwise it shows a toast. After confirmation it asks the server to
     * cancel the account and then runs logout whatever the server answers, since onResult ignores
     * both of its arguments.
     */
    @Override
    public void cancelAccount(Activity activity) {
        if (YLManager.getInstance().getUserBean()==null){
            ToastUtils.toastShow(activity,"请先登录游戏");
            return;
        }
        new AlertDialog.Builder(activity).setTitle("确定注销？").setMessage("您确定注销该账号吗？\n注销后将不能使用，如需恢复账号联系客服").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKConnectorImpl.getInstance().cancleAccount(new DefaultCallback() {
                            @Override
                            public void onResult(String s, BaseBean baseBean) {
                                SDKPresentImpl.this.logout(activity);
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * toString is called on the argument before the login check, so it must not be null. Without a
     * user it only logs. Otherwise the data is kept in YLManager, sent through LoginPresent and,
     * in channel builds, also passed to the channel SDK.
     */
    @Override
    public void submitExtendData(Activity activity, YLUserExtraData ylUserExtraData) {
        LogUtil.d(ylUserExtraData.toString());
        if (YLManager.getInstance().getUserBean()==null){
            LogUtil.d("please login frist");
            return;
        }
        YLManager.getInstance().setYLUserExtraData(ylUserExtraData);
        new LoginPresent(activity).submitData(ylUserExtraData);
        if (!XJChannels.getInstance().isXingJiaSDK()) {
            XJChannels.getInstance().onSubmitData(activity, ylUserExtraData);
        }
    }

    /**
     * Needs a logged-in user, otherwise it only logs. Official builds create the order through
     * PayPresent when activity and params are non-null. Channel builds first create a server order
     * for the stored channel id, then start the channel payment with a status callback tied to
     * that order's PayBean.
     */
    @Override
    public void pay(Activity activity, YLPayParams ylPayParams) {
        if (YLManager.getInstance().getUserBean()==null){
            LogUtil.d("please login frist");
            return;
        }
        if (XJChannels.getInstance().isXingJiaSDK()) {
            if (YLManager.getInstance().getUserBean()==null){
                ToastUtils.toastShow(activity,"请先登录游戏");
                return;
            }
            if (activity != null && ylPayParams != null) {
                new PayPresent(activity).getPayOrder(ylPayParams);
            }
        }else {
            new PresenterImpl().loadChannelCreateOrder(ylPayParams, YLManager.getInstance().getChannelId(), new PayView() {
                @Override
                public void addChannelCreateOrder(PayBean payBean) {
                    XJChannels.getInstance().pay(ylPayParams, payBean, SDKPresentImpl.this.sdkPayStatusCallBack(payBean));
                }
            });
        }
    }

    /**
     * Maps channel payment outcomes to the game's onPayResult codes: -153 on success, -150 on
     * failure and -152 when payment is closed. verificationData keeps the PayBean from order
     * creation, so channelOrder can poll that same order.
     */
    public PayStatusCallBack sdkPayStatusCallBack(PayBean payBean){
        return new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                YLManager.getInstance().sdkCallBack.onPayResult(-153);
            }

            @Override
            public void payFailed() {
                YLManager.getInstance().sdkCallBack.onPayResult(-150);
            }

            @Override
            public void closePay() {
                YLManager.getInstance().sdkCallBack.onPayResult(-152);
            }

            @Override
            public void verificationData(int loginType, String verifyData) {
                SDKPresentImpl.this.channelOrder(loginType,verifyData,payBean);
            }

        };
    }

    /**
     * Logged in means YLManager holds a UserBean; pay, submitExtendData, cancelAccount and bzLogin
     * check the same thing through getUserBean().
     */
    @Override
    public boolean isLogged() {
        if (YLManager.getInstance().userBean!=null){
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        XJSDK.getInstance().onCreate(activity, null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request code 50000 is also given to YLManager, while every result is forwarded to
        // XJSDK.
        if (requestCode==50000){
            YLManager.getInstance().setonActivityResult(activity,requestCode,resultCode,data);
        }
        XJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity activity) {
        XJSDK.getInstance().onStart(activity);
    }

    /**
     * Pause reaches the channel object as well as XJSDK; onResume below also reaches
     * PermissionHelper.
     */
    @Override
    public void onPause(Activity activity) {
        XJSDK.getInstance().onPause(activity);
        ChannleFactory.getInstance().CreateChannle().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        XJSDK.getInstance().onResume(activity);
        ChannleFactory.getInstance().CreateChannle().onResume(activity);
        PermissionHelper.getInstance(activity).onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        XJSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        XJSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        XJSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        XJSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        XJSDK.getInstance().onConfigurationChanged(config);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        XJSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Empty body, so account values passed here are not stored anywhere.
     */
    @Override
    public void setAccount(String id, String tk) {

    }


    @Override
    public <T> void addCustomData(String key, T v) {

    }

    /**
     * Always returns null, ignoring the default value passed in.
     */
    @Override
    public <T> T getCustomData(String key, T v) {
        return null;
    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public void clear(boolean soft) {
    }

    @Override
    public void handleIntent(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public int getGameId() {
        return 0;
    }

    /**
     * Returns chid from the package details, or 0 until activation has succeeded.
     */
    @Override
    public int getChannelId() {
        if(mPackageDetailBean!=null){
            return mPackageDetailBean.getChid();
        }
        return 0;
    }

    @Override
    public String getSiteId() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getAgentId() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getGameVersion() {
        return null;
    }

    @Override
    public String getChannelKey() {
        return null;
    }

    @Override
    public Bundle getExtra() {
        return null;
    }

    /**
     * Builds a new token on each call. With no user it sets code 1 and leaves the other fields
     * unset; otherwise it sets SUCCESS with uid, username and sign.
     */
    @Override
    public YLToken getUserInfo() {
        UserBean userBean = YLManager.getInstance().getUserBean();
        YLToken token = new YLToken();
        if (userBean==null){
            token.setCode(1);
            return token;
        }
        token.setCode(YLReturnCode.SUCCESS);
        token.setUserID(userBean.getUid());
        token.setUsername(userBean.getUsername());
        token.setSign(userBean.getSign());
        return token;
    }

    @Override
    public String getH5WebUrl() {
        return null;
    }

    @Override
    public String getRegisterAgreementUrl() {
        return null;
    }

    @Override
    public String getRegisterAgreementUrl(String s) {
        return null;
    }

    /**
     * Returns an empty string rather than null before activation, as getProtocol does.
     */
    @Override
    public String getPrivacy() {
        if(mPackageDetailBean!=null){
            return mPackageDetailBean.getPrivacy();
        }
        return "";
    }

    @Override
    public String getProtocol() {
        if(mPackageDetailBean!=null){
            return mPackageDetailBean.getProtocol();
        }
        return "";
    }

    @Override
    public String getRegTime() {
        return null;
    }

    @Override
    public IConnector openConnection() {
        return null;
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public String getGameLoginUrl(String param) {
        return null;
    }

    @Override
    public Object call(String s, Object... objects) {
        return null;
    }

    @Override
    public void dispatchEvent(int i, Bundle bundle) {

    }

    @Override
    public void init_sdk(Activity activity, YLAPI.SDKCallBack callBack) {

    }

    @Override
    public void setScreenOrientation(int screenOrientation) {

    }

    @Override
    public void requestPermission(Activity activity, String permission, PermissionHelper.PermissionGrantedCallback callback, PermissionHelper.PermissionDeniedCallback denyCallback, String... permissions) {
        PermissionHelper.getInstance(activity).requestPermission(activity, permission, callback, denyCallback, permissions);
    }

    /**
     * Uses the application context from Utils, so it can be called without an Activity.
     */
    @Override
    public boolean hasPermission(String permission) {
        return PermissionHelper.getInstance(Utils.getContext()).hasPermission(Utils.getContext(), permission);
    }

    /**
     * Results go first to the channel object, cast to BaseChannle for this call, then to
     * PermissionHelper, then to XJSDK.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ((BaseChannle)ChannleFactory.getInstance().CreateChannle()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        XJSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Initialises the channel SDK with the statistics app id and name loaded in init. On success
     * it continues with the same server activation as official builds; on failure the game gets
     * INIT_FAILED and activation never runs.
     */
    private void initChannelSDK(final Activity activity){
        XJSDK.getInstance().initChannel(activity, true, null, new InitCallback() {
            @Override
            public void onSuccess() {
                initOffical(activity);
            }

            @Override
            public void onFailed() {
                mCallBack.onInitResult(YLReturnCode.INIT_FAILED);
            }
        }, PhoneParameterUtils.getInstance().getStatisticsAppId(), PhoneParameterUtils.getInstance().getStatisticsAppName());
    }


    /**
     * Records the first activation time once, then picks media settings from the CHANNLE_TYPE
     * meta-data. Five known values each select a matching block from the package details, and any
     * other value keeps a new PackageDetailBean.Official. The chosen BaseMedia initialises the
     * channel object from ChannleFactory.
     */
    private void initMedia(Activity activity){
        long activationTime = YLSharePreferences.getLong(activity, "activation_time");
        LogUtil.d("activationTime:"+activationTime);
        // A stored value of 0 counts as no time saved, so the time is written only on the first
        // successful init and kept after that.
        if (activationTime == 0) {
            YLSharePreferences.save(activity,"activation_time",Long.valueOf(System.currentTimeMillis()));
        }

        String metaData= Utils.getMeteData("CHANNLE_TYPE");
        BaseMedia baseMedia=new PackageDetailBean.Official();
        // equals is called on the meta-data value itself, so CHANNLE_TYPE must resolve to a
        // non-null string.
        if (metaData.equals("toutiao")){
            baseMedia=YLManager.getInstance().packageDetailBean.getJrtt();
        }else if (metaData.equals("GDT")){
            baseMedia=YLManager.getInstance().packageDetailBean.getGdt();
        }else if (metaData.equals("baidu")){
            baseMedia=YLManager.getInstance().packageDetailBean.getBaidu();
        }else if (metaData.equals("kuaishou")){
            baseMedia=YLManager.getInstance().packageDetailBean.getKuaishou();
        }else if (metaData.equals("uc")){
            baseMedia=YLManager.getInstance().packageDetailBean.getUc();
        }
        ChannleFactory.getInstance().CreateChannle().init(activity,baseMedia);
    }

}
