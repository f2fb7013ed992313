/*
 * Forwards attachBaseContext, onCreate and configuration changes to FastMixSDK by reflection on
 * its class name, each after the superclass call.
 */
package com.fast.mixsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.fast.mixsdk.utils.ReflectUtils;
import com.fenmevel.core.YLGameApplication;

public class FastApplication extends YLGameApplication {

    private static final  String CLASS_NAME = "com.fast.mixsdk.FastMixSDK";

    public FastApplication() {
        super(0);
    }

    /**
     * 初始化一些资源
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppCreate", this);
    }

    /**
     * Application被创建之前被回调
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so this reflective getInstance is
        // normally what first builds the FastMixSDK singleton and its proxy.
        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppAttachBaseContext", this, base);
    }

    /**
     * 配置信息发生变化时回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ReflectUtils.reflect(CLASS_NAME)
                .method("getInstance")
                .method("onAppConfigurationChanged", this, newConfig);
    }
}
