/*
 * Routes game-side SDK calls to channel plugins loaded through PluginFactory, using one shared,
 * eagerly built instance. attachBaseContext must run first: it clears and replaces the channel
 * list, and anything added earlier through addYyChannels is dropped. The setup calls
 * attachBaseContext, onApplicationInit and both init overloads go to every loaded channel. All
 * other calls go only to the channel at index 0. Every method first checks the list for null or
 * empty and then does nothing, or returns an empty string or false.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.IGmTopupCallback;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.callback.ServerCanEnterCallBack;
import com.plugin.sdk.constant.FunctionType;

import java.util.ArrayList;
import java.util.List;

public class XJChannels extends MWChannels {
    /**
     * Built when the class loads; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static final XJChannels XJ_CHANNELS = new XJChannels();
    /**
     * The order of this list matters, because most calls use only element 0. It can become null if
     * the factory returns null, which is why every method checks for null first.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    private XJChannels() {
    }

    public static XJChannels getInstance() {
        return XJ_CHANNELS;
    }

    @Override
    public void attachBaseContext(Application context) {
        // Clearing and then reassigning throws away channels added through addYyChannels before
        // this call, so such additions must come after attachBaseContext.
        if (sdkChannels != null) {
            sdkChannels.clear();
        }
        // The factory result replaces the list outright; a null result is kept as is and handled
        // by the guards in the other methods.
        sdkChannels = PluginFactory.getPluginInstance(MWChannels.class);
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Every loaded channel receives the context here, unlike the later calls that reach only
        // the first one.
        for (MWChannels channels : sdkChannels) {
            channels.attachBaseContext(context);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... args) {
        // Like attachBaseContext, this passes the call on to every channel in list order.
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        for (MWChannels channels : sdkChannels) {
            channels.onApplicationInit(application, args);
        }
    }

    /**
     * Appends to the end of the list, so the new channel becomes the target of single-channel
     * calls only if the list was empty; a null list is first replaced with an empty one.
     */
    public void addYyChannels(MWChannels channels) {
        if (sdkChannels == null) {
            sdkChannels = new ArrayList<>();
        }
        sdkChannels.add(channels);
    }

    /**
     * Returns true only when no channel is present. As a side effect, a null list is replaced with
     * an empty one; for example, if the factory returned null, the list becomes empty and the
     * result is true.
     */
    public boolean isXingJiaSDK() {
        if (sdkChannels == null) {
            sdkChannels = new ArrayList<>();
        }
        return sdkChannels.size() <= 0;
    }

    @Override
    public void init(Activity activity, boolean isOverseas, ReportData reportData, String... args) {
        // Every channel is initialised with the same arguments.
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        for (MWChannels channels : sdkChannels) {
            channels.init(activity, isOverseas, reportData, args);
        }
    }

    @Override
    public void init(Activity activity, boolean isOverseas, ReportData reportData, InitCallback callback, String... args) {
        // The same callback object goes to each channel, one after another.
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        for (MWChannels channels : sdkChannels) {
            channels.init(activity, isOverseas, reportData, callback, args);
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // From here on, only the first channel is called. For example, with the list [A, B], both
        // were initialised but only A handles login.
        sdkChannels.get(0).login(activity, callBack);
    }

    @Override
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack callBack) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Payment goes to the first channel alone; with no channel loaded, the callback is never
        // passed on.
        sdkChannels.get(0).pay(payParams, payBean, callBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Activity results reach only the first channel, even when init reached several.
        sdkChannels.get(0).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void switchAccountLogin() {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).switchAccountLogin();
    }

    @Override
    public void switchAccountLogin(LoginCallBack callBack) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).switchAccountLogin(callBack);
    }

    @Override
    public void creatingRole(YLUserExtraData data) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).creatingRole(data);
    }

    @Override
    public void loginRole(YLUserExtraData data) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).loginRole(data);
    }

    @Override
    public void levelLog(YLUserExtraData data) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).levelLog(data);
    }

    @Override
    public void onSubmitData(Activity activity, YLUserExtraData data) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onSubmitData(activity, data);
    }

    @Override
    public String sdkChannelNumber() {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            // Returns an empty string instead of null when no channel is loaded, so callers always
            // get a non-null value from this wrapper.
            return "";
        }
        return sdkChannels.get(0).sdkChannelNumber();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            // Reports no support when nothing is loaded; otherwise the answer comes from the first
            // channel alone.
            return false;
        }
        return sdkChannels.get(0).isSupportMethod(methodName);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Lifecycle callbacks from here to onDestroy are forwarded to the first channel only.
        sdkChannels.get(0).onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Only the first channel receives new intents.
        sdkChannels.get(0).onNewIntent(intent);
    }

    @Override
    public void reportLoginResult(Context context, String channelId, String result) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).reportLoginResult(context, channelId, result);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onWindowFocusChanged(hasFocus);
    }

    @Override
    public void exitGame(ExitCallBack callBack) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // With no channel loaded, the exit callback is never passed on.
        sdkChannels.get(0).exitGame(callBack);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).onConfigurationChanged(newConfig);
    }

    @Override
    public void serverCanEnter(String roleId, String serverId, ServerCanEnterCallBack back) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // The server check and its callback go only to the first channel.
        sdkChannels.get(0).serverCanEnter(roleId, serverId, back);
    }

    @Override
    public void openGMStore(FunctionType type, Activity activity, IGmTopupCallback iGmTopupCallback) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).openGMStore(type, activity, iGmTopupCallback);
    }

    @Override
    public void agreementStatus(boolean success) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        sdkChannels.get(0).agreementStatus(success);
    }

    @Override
    public String getRiskControlInfo() {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            // Same empty-string fallback as sdkChannelNumber.
            return "";
        }
        return sdkChannels.get(0).getRiskControlInfo();
    }

    @Override
    public String getCHANNEL_ID() {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            // The channel id comes from the first channel, or is an empty string when none is
            // loaded.
            return "";
        }
        return sdkChannels.get(0).getCHANNEL_ID();
    }

    @Override
    public void logout(Activity activity, LoginCallBack loginCallBack) {
        if (sdkChannels == null || sdkChannels.isEmpty()) {
            return;
        }
        // Logout goes to the first channel, the same one that handled login.
        sdkChannels.get(0).logout(activity, loginCallBack);
    }

}
