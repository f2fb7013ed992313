/*
 * A single shared facade that passes Application and Activity lifecycle events on to three plugin
 * managers: XJStatistics, XJADs and XJChannels. onAppAttachBaseContext must run first: it sets up
 * logging and shared preferences, scans the package "com.xingjia.other.sdk" for classes, registers
 * them with PluginFactory under MWStatistics, MWADs and MWChannels, and then attaches the
 * application to each manager. After that, onApplicationInit and the Activity callbacks reach the
 * managers in a fixed order of statistics, ads, then channels. Several callbacks, from onNewIntent
 * through onConfigurationChanged, skip the statistics manager, and onWindowFocusChanged reaches
 * only channels.
 */
package com.plugin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJADs;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.plugins.XJStatistics;
import com.plugin.sdk.utils.ClassUtils;
import com.plugin.sdk.utils.LogUtil;
import com.plugin.sdk.utils.SharedPreferencesUtil;

import java.util.Set;

/**
 * 实现跟 SDK 框架直接交互的类
 */
public class XJSDK {

    /**
     * 私有构造函数
     */
    private XJSDK() {
    }

    /**
     * 单例
     */
    private static final XJSDK xjsdk = new XJSDK();

    /**
     * 获取单例
     * @return 单例
     */
    public static XJSDK getInstance() {
        // The instance is created eagerly when the class loads, so this never returns null and
        // needs no locking.
        return xjsdk;
    }

    private Context context;
    private Application application;

    public void init(Activity activity, boolean isCsgameType, ReportData data, String... params) {
        // Only stores the activity; starting the plugins is left to initMediaSDK, initAD and
        // initChannel.
        context = activity;
    }

    /**
     * 在Application attachBaseContext中，将插件包中的类注册进来，方便SDK查找对应的插件类
     * @param application Application 对象
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // These utilities are set up before any plugin class is scanned, registered or attached.
        LogUtil.init(context);
        SharedPreferencesUtil.init(context);
        // 注册插件类
        registerPlugin(application);

        // Attaching comes after registerPlugin, so the factory already holds the scanned classes
        // when each manager attaches. It still runs if registration failed and only printed a
        // stack trace.
        XJStatistics.getInstance().attachBaseContext(application);
        XJADs.getInstance().attachBaseContext(application);
        XJChannels.getInstance().attachBaseContext(application);
    }

    /**
     * 初始化数据统计SDK
     * @param activity activity
     * @param data 区服信息
     * @param params 其他参数【平台属性】
     */

    public void initMediaSDK(Activity activity, boolean isCsgameType, ReportData data, String... params) {
        // Reaches only the statistics manager, not ads or channels.
        XJStatistics.getInstance().init(activity, isCsgameType, data, params);
    }

    /**
     * 初始化广告SDK
     * @param activity activity
     * @param data 区服信息
     * @param params 广告类型参数
     */

    public void initAD(Activity activity,  ReportData data, ADTypeParams params) {
        // Ads take typed ADTypeParams instead of the string varargs used by the other init
        // methods.
        XJADs.getInstance().init(activity, data, params);
    }

    public void initChannel(Activity activity, boolean isCsgameType, ReportData data, String... params) {
        // The two initChannel overloads differ only in whether an InitCallback is passed on to the
        // channel manager.
        XJChannels.getInstance().init(activity, isCsgameType, data, params);
    }
    public void initChannel(Activity activity, boolean isCsgameType, ReportData data, InitCallback initCallback, String... params) {
        XJChannels.getInstance().init(activity, isCsgameType, data, initCallback, params);
    }

    /**
     * 在Application onCreate中调用
     * @param application Application 对象
     * @param params 其他参数【平台属性】
     */
    public void onApplicationInit(Application application, String... params) {
        // Keeps the Application passed in onCreate; forwarding below uses the same params array
        // for all three managers.
        this.application = application;
        XJStatistics.getInstance().onApplicationInit(application, params);
        XJADs.getInstance().onApplicationInit(application, params);
        XJChannels.getInstance().onApplicationInit(application, params);
    }

    /**
     * 在Activity的onCreate中调用
     * @param activity Activity 对象
     * @param savedInstanceState Activity的onCreate中savedInstanceState参数
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Same order as every lifecycle forwarder here: statistics, then ads, then channels.
        XJStatistics.getInstance().onCreate(activity, savedInstanceState);
        XJADs.getInstance().onCreate(activity, savedInstanceState);
        XJChannels.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * 在Activity的onStart中调用
     * @param activity Activity 对象
     */
    public void onStart(Activity activity) {
        XJStatistics.getInstance().onStart(activity);
        XJADs.getInstance().onStart(activity);
        XJChannels.getInstance().onStart(activity);
    }

    /**
     * 在Activity的onResume中调用
     * @param activity Activity 对象
     */
    public void onResume(Activity activity) {
        XJStatistics.getInstance().onResume(activity);
        XJADs.getInstance().onResume(activity);
        XJChannels.getInstance().onResume(activity);
    }

    /**
     * 在Activity的onPause中调用
     * @param activity Activity 对象
     */
    public void onPause(Activity activity) {
        XJStatistics.getInstance().onPause(activity);
        XJADs.getInstance().onPause(activity);
        XJChannels.getInstance().onPause(activity);
    }

    /**
     * 在Activity的onStop中调用
     * @param activity Activity 对象
     */
    public void onStop(Activity activity) {
        XJStatistics.getInstance().onStop(activity);
        XJADs.getInstance().onStop(activity);
        XJChannels.getInstance().onStop(activity);
    }

    /**
     * 在Activity的onRestart中调用
     * @param activity Activity 对象
     */
    public void onRestart(Activity activity) {
        XJStatistics.getInstance().onRestart(activity);
        XJADs.getInstance().onRestart(activity);
        XJChannels.getInstance().onRestart(activity);
    }

    /**
     * 在Activity的onDestroy中调用
     * @param activity Activity 对象
     */
    public void onDestroy(Activity activity) {
        XJStatistics.getInstance().onDestroy(activity);
        XJADs.getInstance().onDestroy(activity);
        XJChannels.getInstance().onDestroy(activity);
    }

    /**
     * 在Activity的onNewIntent中调用
     * @param intent Activity的onNewIntent方法参数
     */
    public void onNewIntent(Intent intent) {
        // The statistics manager does not receive new intents, nor the result, state and
        // configuration callbacks that follow.
        XJADs.getInstance().onNewIntent(intent);
        XJChannels.getInstance().onNewIntent(intent);
    }

    /**
     * 在Activity的onActivityResult中调用
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回的Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XJADs.getInstance().onActivityResult(requestCode, resultCode, data);
        XJChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XJADs.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在Activity的onSaveInstanceState中调用
     * @param outState onSaveInstanceState的Bundle
     */
    public void onSaveInstanceState(Bundle outState) {
        XJADs.getInstance().onSaveInstanceState(outState);
        XJChannels.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 在Activity的onRestoreInstanceState中调用
     * @param savedInstanceState onRestoreInstanceState的Bundle
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XJADs.getInstance().onRestoreInstanceState(savedInstanceState);
        XJChannels.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 在Activity的onConfigurationChanged中调用
     * @param newConfig onConfigurationChanged的Configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XJADs.getInstance().onConfigurationChanged(newConfig);
        XJChannels.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 在Activity的onWindowFocusChanged中调用
     * @param hasFocus boolean
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the channel manager is told about focus changes.
        XJChannels.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 注册插件到插件工厂类
     */
    private void registerPlugin(Application application) {
        // All steps share one try, so the first failure stops the rest. For example, if
        // registering MWADs throws, MWChannels is never registered, and the error is only printed.
        try {
            // 获取存有插件类的包名
            String[] packages = new String[1];
            // Only this one fixed package is scanned for plugin classes.
            packages[0] = "com.xingjia.other.sdk";
            // 获取包中的相关类
            Set<String> classNames = ClassUtils.getFileNameByPackageName(application, packages);

            // 注册相关的插件类
            PluginFactory.registerPlugin(MWStatistics.class, classNames);
            PluginFactory.registerPlugin(MWADs.class, classNames);
            PluginFactory.registerPlugin(MWChannels.class, classNames);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
