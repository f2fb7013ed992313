/*
 * Singleton wrapper for the crash-reporting plugin. init loads the implementation registered under
 * plugin type 8, falls back to DefaultBugly when none is found, and wraps it in a FastPluginProxy
 * dynamic proxy. It then routes the plugin's results to FastMixSDK.onResult. Each report and
 * user-id method passes its arguments straight to the proxy, so init must run before any of them.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultBugly;
import com.fast.mixsdk.interfaces.IBugly;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastBugly {
    private final static String TAG = "FastBugly";
    private static FastBugly INSTANCE;
    private IBugly imp;

    public static FastBugly getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FastBugly();
        }
        return INSTANCE;
    }

    public void init() {
        imp = (IBugly) PluginUtils.getInstance().initPlugin(8);
        if(imp == null) {
            Log.e(TAG, "初始化Bugly实现类失败，创建默认类代替");
            imp = new DefaultBugly();
        }

        // Reassigning imp means later calls always go through the proxy, never straight to the
        // implementation.
        imp = (IBugly) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));

        // The callback is registered through the proxy after wrapping, so FastPluginProxy also
        // sees this call.
        imp.init((result, resultJson) -> FastMixSDK.getInstance().onResult(result, resultJson));
    }

    public void crashlyticsReportException(String className, String methodName) {
        imp.crashlyticsReportException(className, methodName);
    }

    public void crashlyticsReportLog(String message) {
        imp.crashlyticsReportLog(message);
    }

    public void crashlyticsSetUid(String uid) {
        imp.crashlyticsSetUid(uid);
    }

    public void buglyReportException(String className, String methodName) {
        imp.buglyReportException(className, methodName);
    }

    public void buglyReportLog(String levelStr, String tag, String message) {
        imp.buglyReportLog(levelStr, tag, message);
    }

    public void buglySetUid(String uid) {
        imp.buglySetUid(uid);
    }
}
