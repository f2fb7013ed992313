/*
 * Base class for a platform channel plugin. Every method here has an empty body or returns an
 * empty string, so a channel subclass overrides only the login, payment, account, role-reporting
 * and lifecycle calls it supports. As an abstract class that implements MWPlugin, it also inherits
 * MWPlugin's default hooks, and a subclass cannot extend another class alongside it.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.callback.IGmTopupCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.callback.ServerCanEnterCallBack;
import com.plugin.sdk.constant.FunctionType;

/**
 * 平台类的 顶层接口
 */

public abstract class MWChannels implements MWPlugin {


    /**
     * Returns an empty string, not null, unless overridden. The same holds for sdkChannelNumber
     * and getRiskControlInfo.
     */
    public String getCHANNEL_ID() {
        return "";
    }

    /**
     * 登录
     *
     * @param activity      当前activity
     * @param loginCallBack 登录回调
     */
    public void login(Activity activity, LoginCallBack loginCallBack) {
    }

    /**
     * 支付
     *
     * @param payParams          支付订单信息
     * @param payBean            交易信息
     * @param payStatusCallBack, 支付回调
     */
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack payStatusCallBack) {
    }

    /**
     * 切换账号
     */
    public void switchAccountLogin() {
    }

    /**
     * Separate overload from the no-argument switchAccountLogin. Neither default calls the other
     * or the callback.
     */
    public void switchAccountLogin(LoginCallBack callBack) {
    }

    /**
     * 退出登录
     *
     * @param activity      当前activity
     * @param loginCallBack 登录回调
     */
    public void logout(Activity activity, LoginCallBack loginCallBack) {
    }


    /**
     * 数据上报
     *
     * @param channelExtraData 角色数据
     */
    public void onSubmitData(Activity activity, YLUserExtraData channelExtraData) {
    }

    /**
     * 获取渠道Id
     *
     * @return 渠道Id
     */
    public String sdkChannelNumber() {
        return "";
    }

    public String getRiskControlInfo() {
        return "";
    }

    public void creatingRole(YLUserExtraData channelExtraData) {
    }

    public void levelLog(YLUserExtraData channelExtraData) {
    }

    /**
     * 更新sdk用户登陆状态接口
     */
    public void reportLoginResult(Context context, String channelId, String result) {
    }

    /**
     * Does nothing by default, so serverCanEnterCallBack never receives canEnterListen unless a
     * subclass overrides this.
     */
    public void serverCanEnter(String channelId, String serverId,final ServerCanEnterCallBack serverCanEnterCallBack){

    }

    public void loginRole(YLUserExtraData yLUserExtraData){

    }

    /*****
     * Activity的生命周期回调
     **/
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * No-op by default; iGmTopupCallback is never invoked unless a subclass overrides this.
     */
    public void openGMStore(FunctionType type,Activity activity, IGmTopupCallback iGmTopupCallback){

    }
}
