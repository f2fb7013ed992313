package com.fast.mixsdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.model.EvvoNorParams;

/**
 * FastSDK接口
 *
 */
public interface IEvvoNor {

    /***************************************************************************************************************
     *                                         安卓生命周期回调接口(只是Activity的部分回调)
     *****************************************************************************************************************/


    /**
     * Application创建时回调
     * @param app application
     */
    void onAppCreate(Application app);


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onCreate(Bundle)}方法
     * 通常用于Activity的初始化
     *
     * @param icicle 存储
     */
    void onCreate(Bundle icicle);


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onStart()}方法
     */
    void onStart();

    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onRestart()}方法
     */
    void onRestart();


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onResume()}方法
     */
    void onResume();

    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onPause()}方法
     */
    void onPause();


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onStop()}方法
     */
    void onStop();


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onDestroy()}方法
     */
    void onDestroy();


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onBackPressed()}方法
     */
    void onBackPressed();


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onNewIntent(Intent)}方法
     * @param intent 新的intent
     */
    void onNewIntent(Intent intent);

    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onConfigurationChanged(Configuration)}方法
     * @param newConfig 新配置
     */
    void onConfigurationChanged(Configuration newConfig);


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onWindowFocusChanged(boolean)}方法
     * @param hasFocus 是否有焦点
     */
    void onWindowFocusChanged(boolean hasFocus);


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onActivityResult(int, int, Intent)}方法
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data  回传数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * {@link Activity}的生命周期回调,来自与{@link Activity#onRequestPermissionsResult(int, String[], int[])}方法
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 授权结果
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


    /**
     * Application-level hook that takes the Application and the base Context it is being attached
     * with. Unlike the Activity callbacks above, no Activity is passed.
     */
    void onAppAttachBaseContext(Application app, Context base);


    /**
     * Application-level counterpart of onConfigurationChanged(Configuration), for changes seen by
     * the Application rather than the Activity.
     */
    void onAppConfigurationChanged(Application app, Configuration newConfig);


    /***************************************************************************************************************
     *                                     EvvoNor 提供的功能接口
     *****************************************************************************************************************/

    /**
     * 初始化
     *
     * @param activity 上下文
     */
    void init(Activity activity);


    /**
     * 运行在主线程
     *
     * @param runnable 运行函数
     */
    void runOnMainThread(Runnable runnable);


    /**
     * Takes no Activity, unlike init(Activity) and beforeInit(Activity).
     */
    void unityInitFast();


    /**
     * Takes the Activity as its only argument, like init(Activity), but is declared as a separate
     * step.
     */
    void beforeInit(Activity context);


    /**
     * 是否打印log日志
     *
     * @return true-打印，false-不打印
     */
    boolean isLogEnable();


    /**
     * Returns an Activity, not a plain Context. IUser.exit() passes this value to
     * FastUtils.exitSDK.
     */
    Activity getContext();


    /**
     * Application instance, distinct from the Activity returned by getContext().
     */
    Application getApplication();


    /**
     * 是否横屏
     *
     * @return true-横屏，false-竖屏
     */
    boolean isLandscape();


    /**
     * 获取SDK 相关参数
     */
    EvvoNorParams getSDKParams();


    <T> void setChannelCache(String key, T value);


    <T> T getChannelCache(String key);


    /**
     * SDK 内部回调事件
     *
     * @param type 类型
     * @param msg  消息
     */
    void onResult(int type, String msg);


    /**
     * Registers the Activity-level callback through a single setter rather than an add method.
     */
    void setActivityCallback(IActivityCallback callback);


    /**
     * Registers the SDK listener through a single setter rather than an add method.
     */
    void setSDKListener(IEvvoNorCallback listener);


    /***************************************************************************************************************
     *                                              其他接口
     *****************************************************************************************************************/

    /**
     * @return SDK 版本
     */
    String getEvvoNorVersion();


    /**
     * @return SDK 内部版本号
     */
    int getEvvoNorVersionCode();


    /**
     * @return 应用id
     */
    String getAppID();


    /**
     * @return appKey
     */
    String getAppKey();


    /**
     * @return appSecret
     */
    String getAppSecreteKey();


    /**
     * @return 游戏名字
     */
    String getGameName();


    /**
     * @return 渠道id
     */
    String getChannelID();


    /**
     * @return 渠道名称
     */
    String getChannelName();


    /**
     * Channel tag, kept apart from getChannelID() and getChannelName().
     */
    String getChannelTag();


    /**
     * @return 渠道的sdk版本
     */
    String getChannelSDKVersion();


    /**
     * @return 渠道的sdk版本号
     */
    String getChannelSDKVersionCode();


    /**
     * Sub-channel identifier, kept apart from getChannelID().
     */
    String getSubChannelID();


    /**
     * Sub-channel display name, kept apart from getChannelName().
     */
    String getSubChannelName();
}
