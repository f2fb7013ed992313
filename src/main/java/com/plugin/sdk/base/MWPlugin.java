/*
 * Top-level plugin contract extending IRouteLoad, with empty default hooks for Application
 * lifecycle, Activity lifecycle, initialization, exit, window focus and privacy-agreement status.
 * An implementation overrides only the hooks it needs. isSupportMethod returns false by default,
 * so a plugin reports no method as supported unless it overrides that check.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.connector.IRouteLoad;

/**
 * android framework 的 顶层接口
 */
public interface MWPlugin extends IRouteLoad {

    /**
     * application 生命周期
     **/

    default void attachBaseContext(Application application) {
    }

    default void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    /**
     * args is varargs and may be empty; the default ignores it.
     */
    default void onApplicationInit(Application application, String... args) {
    }

    default void onTerminate(Application application) {
    }

    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Activity 生命周期
     **/
    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onRestart(Activity activity) {

    }

    /**
     * 以上两类有所区别 application 和 activity 中的 onCreate ,application 先于 activity 回调
     */

    /**
     * 初始化 方法
     *
     * @param activity
     * @param initCallback
     * @param args         -- "请输入cp id ,请输入渠道ID"
     */
    default void init(Activity activity, boolean isDebug, ReportData reportData, InitCallback initCallback, String... args) {
    }

    /**
     * Variant without InitCallback. The two init defaults do not delegate to each other, so
     * overriding one leaves the other a no-op.
     */
    default void init(Activity activity, boolean isDebug, ReportData reportData, String... args) {
    }

    /***
     * 退出游戏 key
     */
    default void exitGame() {
    }

    /**
     * The default never calls exitCallBack.exit(), so a caller waiting on it gets no call unless
     * this is overridden.
     */
    default void exitGame(ExitCallBack exitCallBack) {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * cp 自检该功能是否是支持的
     *
     * @param methodKey
     * @return
     */
    default boolean isSupportMethod(String methodKey) {
        // Returns false for every key, including null, until overridden.
        return false;
    }

    /**
     * 同意隐私协议之后
     */
    default void agreementStatus(boolean status) {
    }
}
