/*
 * Application subclass that starts the SDK before any Activity runs. attachBaseContext hands the
 * base context to XJSDK. onCreate first calls Utils.init, because later steps read the context and
 * meta-data through Utils. It then turns off the hidden-API warning dialog, installs Hooker's
 * instrumentation hook in one case, and lets the channel from ChannleFactory set itself up. Last,
 * it passes the statistics app id, app name, serial number and vest id from PhoneParameterUtils to
 * XJSDK.
 */
package com.fenmevel.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.utils.Hooker;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.plugin.sdk.XJSDK;
import com.plugin.sdk.utils.PhoneParameterUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YLGameApplication extends Application {

    public YLGameApplication() {
    }

    public YLGameApplication(int i) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XJSDK.getInstance().onAppAttachBaseContext(this,base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        disableAPIDialog();
        // The hook is installed only when privacy agreement is not yet recorded and the
        // show_privacy meta-data value is "0"; both conditions must hold.
        if (!YLSharePreferences.isPrivacyAgreement(Utils.getContext())&&Utils.getMeteData("show_privacy").equals("0")){
            Hooker.hookInstrumentation();
        }
        LogUtil.d("YJApplication onCreate"+ ChannleFactory.getInstance().CreateChannle().getChannleId());
        ((BaseChannle)ChannleFactory.getInstance().CreateChannle()).initApplication(getApplicationContext());
        //可以在此处进行初始化
        PhoneParameterUtils.getInstance().obtainOtherID(this);
        XJSDK.getInstance().onApplicationInit(this,PhoneParameterUtils.getInstance().getStatisticsAppId(),
                PhoneParameterUtils.getInstance().getStatisticsAppName(),
                PhoneParameterUtils.getInstance().getStatisticsSerialNumber(),
                PhoneParameterUtils.getInstance().getVestId());
    }

    /**
     * On API 28 and above, gets the current ActivityThread by reflection and sets its
     * mHiddenApiWarningShown field to true, so the framework treats the warning as already shown.
     * Below 28 it returns at once, and any reflection failure is silently swallowed.
     */
    private void disableAPIDialog() {
        //9.0+
        if (Build.VERSION.SDK_INT < 28 ){
            return;
        }
        try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                //获取主线程对象
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
        }catch (Exception e){
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("YJApplication onConfigurationChanged");
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i("YJApplication onTerminate");
    }
}
