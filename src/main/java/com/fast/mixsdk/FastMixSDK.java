/*
 * Provides a singleton facade whose methods all forward to implInstance, a dynamic proxy over
 * EvvoNorImpl. Every forwarded call therefore passes through FastSDKProxy's handler before it
 * reaches the implementation. The game calls the activity lifecycle methods from its own Activity,
 * and FastApplication reaches the three onApp methods by reflection. Creation uses double-checked
 * locking on two volatile static fields.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IEvvoNor;
import com.fast.mixsdk.interfaces.IEvvoNorCallback;
import com.fast.mixsdk.model.EvvoNorParams;
import com.fast.mixsdk.proxy.FastSDKProxy;

import java.lang.reflect.Proxy;

/**
 *  - 游戏Activity中依次调用此处对应的操作接口即可
 */
public class FastMixSDK {

    /**
     * Both fields are volatile so the double-checked locking in getInstance publishes them
     * correctly to other threads.
     */
    private volatile static FastMixSDK instance = null;
    private static volatile IEvvoNor implInstance = null;

    private FastMixSDK() {
    }

    public static FastMixSDK getInstance() {
        // The unsynchronized first check keeps later calls lock-free; the second check inside the
        // lock stops two threads from both building a proxy.
        if (instance == null) {
            synchronized (FastMixSDK.class) {
                if (instance == null) {
                    EvvoNorImpl sdkImpl = EvvoNorImpl.getInstance();
                    // All calls pass through FastSDKProxy before reaching EvvoNorImpl. Only
                    // interfaces that EvvoNorImpl declares directly are proxied, so it must list
                    // IEvvoNor itself for this cast to hold.
                    implInstance = (IEvvoNor)Proxy.newProxyInstance(
                            sdkImpl.getClass().getClassLoader(),
                            sdkImpl.getClass().getInterfaces(),
                            new FastSDKProxy(sdkImpl));
                    // instance is written last, after implInstance; because both are volatile, a
                    // thread that reads a non-null instance also sees implInstance already
                    // assigned.
                    instance = new FastMixSDK();
                }
            }
        }
        return instance;
    }

    public String getAppID() {
        return implInstance.getAppID();
    }

    public String getAppKey() {
        return implInstance.getAppKey();
    }

    public String getAppSecreteKey() {
        return implInstance.getAppSecreteKey();
    }

    public Application getApplication() {
        return implInstance.getApplication();
    }

    /**
     * T is chosen at the call site and erased at runtime, so nothing is checked here; a stored
     * value of another type fails with ClassCastException where the caller uses it.
     */
    public <T> T getChannelCache(String key) {
        return implInstance.getChannelCache(key);
    }

    public String getChannelID() {
        return implInstance.getChannelID();
    }

    public String getChannelName() {
        return implInstance.getChannelName();
    }

    public String getChannelSDKVersion() {
        return implInstance.getChannelSDKVersion();
    }

    public String getChannelSDKVersionCode() {
        return implInstance.getChannelSDKVersionCode();
    }

    public String getChannelTag() {
        return implInstance.getChannelTag();
    }

    /**
     * FastExt passes this Activity as the Context when it reads its asset configuration.
     */
    public Activity getContext() {
        return implInstance.getContext();
    }

    public String getEvvoNorVersion() {
        return implInstance.getEvvoNorVersion();
    }

    public int getEvvoNorVersionCode() {
        return implInstance.getEvvoNorVersionCode();
    }

    public String getGameName() {
        return implInstance.getGameName();
    }

    public EvvoNorParams getSDKParams() {
        return implInstance.getSDKParams();
    }

    public String getSubChannelID() {
        return implInstance.getSubChannelID();
    }

    public String getSubChannelName() {
        return implInstance.getSubChannelName();
    }

    /**
     * init has no same-named method on the interface; it forwards to beforeInit, so the proxy
     * handler sees the call under that name.
     */
    public void init(Activity activity) {
        implInstance.beforeInit(activity);
    }

    public boolean isLandscape() {
        return implInstance.isLandscape();
    }

    public boolean isLogEnable() {
        return implInstance.isLogEnable();
    }

    /**
     * This and the two methods below are called reflectively by FastApplication, with attach
     * arriving before create in Android's order.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        implInstance.onAppAttachBaseContext(app, base);
    }

    public void onAppCreate(Application app) {
        implInstance.onAppCreate(app);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        implInstance.onAppConfigurationChanged(app, newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        implInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        implInstance.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        implInstance.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        implInstance.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        implInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        implInstance.onResume();
    }

    public void onResult(int code, String data) {
        implInstance.onResult(code, data);
    }

    public void onStart() {
        implInstance.onStart();
    }

    public void onStop() {
        implInstance.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        implInstance.onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        implInstance.onNewIntent(intent);
    }

    public void onRestart() {
        implInstance.onRestart();
    }

    public void onCreate(Bundle savedInstanceState) {
        implInstance.onCreate(savedInstanceState);
    }

    public void onPause() {
        implInstance.onPause();
    }

    public void runOnMainThread(Runnable runnable) {
        implInstance.runOnMainThread(runnable);
    }

    public void setActivityCallback(IActivityCallback activityCallback) {
        implInstance.setActivityCallback(activityCallback);
    }

    public void setChannelCache(String key, Object value) {
        implInstance.setChannelCache(key, value);
    }

    public void setSDKListener(IEvvoNorCallback iEvvoNorCallback) {
        implInstance.setSDKListener(iEvvoNorCallback);
    }

}
