// Stand-in, NOT a real channel SDK: one plain channel plugin of package com.xingjia.other.sdk, the kind a game
// adds as a jar (none ships). The real ones are a channel's sign-in and billing services, which cannot be had
// here. It signs in a user it makes itself, takes no money (pay hands the order to the server for verification,
// which answers unpaid), and keeps the calls it was asked in "calls" for the tests.
// A run that takes the channel path registers it through PluginFactory.registerPlugin, as the app's start does.
package com.xingjia.other.sdk;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StandInChannel extends MWChannels {

    public static final String CHANNEL_ID = "9";
    public static final String CHANNEL_NAME = "standin";

    /** What the plugin was asked, in order, e.g. "init [1001, demo]", "login", "pay YL...". */
    public static final List<String> calls = new ArrayList<>();

    private static int users;
    private String user;

    @Override
    public void onInitChannels(HashMap<String, Object> map) {
        map.put(CHANNEL_NAME, this);
    }

    @Override
    public String getCHANNEL_ID() {
        return CHANNEL_ID;
    }

    @Override
    public void init(Activity activity, boolean isDebug, ReportData reportData, InitCallback initCallback, String... args) {
        calls.add("init " + Arrays.toString(args));
        initCallback.onSuccess();
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        calls.add("login");
        if (user == null) {
            user = "standin_user_" + (++users);
        }
        loginCallBack.loginData(CHANNEL_ID, CHANNEL_NAME, user);
    }

    @Override
    public void reportLoginResult(Context context, String channelId, String result) {
        calls.add("reportLoginResult " + channelId);
    }

    /** No money is taken: the order goes to the server for verification, which finds it unpaid. */
    @Override
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack payStatusCallBack) {
        calls.add("pay " + payBean.getOut_trade_no());
        payStatusCallBack.verificationData(1, payBean.getOut_trade_no());
    }

    @Override
    public void switchAccountLogin(LoginCallBack callBack) {
        calls.add("switch");
        user = null;
        callBack.onLogoutResult(0);
    }

    @Override
    public void logout(Activity activity, LoginCallBack loginCallBack) {
        calls.add("logout");
        user = null;
        loginCallBack.onLogoutResult(0);
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        calls.add("exit");
        exitCallBack.exit();
    }

    @Override
    public void onSubmitData(Activity activity, YLUserExtraData channelExtraData) {
        calls.add("submit " + channelExtraData.getRoleName());
    }
}
