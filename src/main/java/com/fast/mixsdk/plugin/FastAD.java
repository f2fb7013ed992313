/*
 * Singleton facade for the ad plugin. init loads the IAD implementation through PluginUtils, falls
 * back to DefaultAD when none is found, and wraps it in a dynamic proxy with FastPluginProxy. It
 * then registers a callback that forwards every result to FastMixSDK.onResult. The remaining
 * methods delegate to that proxy, so init must run first or imp is still null.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultAD;
import com.fast.mixsdk.interfaces.IAD;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

/**
 * 广告插件接口
 */
public class FastAD {
    public static int AD_LOAD_SUC = 901;
    public static int AD_LOAD_FAIL = 902;
    public static int AD_LOADING = 903;
    public static int AD_EXPIRED = 904;
    public static int AD_CLICKED = 912;
    public static int AD_SHOWN = 911;
    public static int AD_DISMISSED = 913;
    public static int AD_SHOW_FAILED = 914;
    public static int AD_COMPLETE = 915;
    public static int AD_EARNED = 916;
    private final static String TAG = "FastAD";

    private IAD imp;
    private static FastAD INSTANCE;

    public static FastAD getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FastAD();
        }
        return INSTANCE;
    }

    public void init() {
        imp = (IAD) PluginUtils.getInstance().initPlugin(IAD.PLUGIN_TYPE);
        if(imp == null) {
            Log.e(TAG, "初始化IAD实现类失败，创建默认类代替");
            imp = new DefaultAD();
        }

        // The proxy exposes only the interfaces declared directly by the implementation's own
        // class. Every later call, including the init below, passes through FastPluginProxy.
        imp = (IAD) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));

        // The plugin reports asynchronous ad outcomes through this callback rather than through
        // return values.
        imp.init((result, resultJson) -> FastMixSDK.getInstance().onResult(result, resultJson));
    }

    public void preloadRewardedAD(String adType) {
        imp.preloadRewardedAD(adType);
    }

    public IAD.FastAdStatus getAdStatus(String adType) {
        return imp.getAdStatus(adType);
    }

    public String _getAdStatus(String adType) {
        IAD.FastAdStatus status = getAdStatus(adType);
        // Returns the enum ordinal as a decimal string, so the first FastAdStatus constant becomes
        // "0". Reordering the enum changes what callers receive.
        return status.ordinal() + "";
    }

    public void showRewardedAD(String adType) {
        imp.showRewardedAD(adType);
    }
}
