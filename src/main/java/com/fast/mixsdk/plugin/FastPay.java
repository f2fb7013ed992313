/*
 * Singleton entry point for payment. init loads plugin type 2, or DefaultPay when none is found,
 * and wraps it in a FastPayProxy proxy instead of the generic plugin proxy. pay checks its
 * parameters before delegating, and hasMethod lets callers probe the plugin. No result callback is
 * registered here.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultPay;
import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.proxy.FastPayProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastPay {
    private final static String TAG = "FastPay";
    private static FastPay mPay;
    private IPay impInstance;

    public static FastPay getInstance() {
        if(mPay == null) {
            mPay = new FastPay();
        }
        return mPay;
    }

    /**
     * The private constructor forces access through getInstance.
     */
    private FastPay() {}

    public void init() {
        impInstance = (IPay) PluginUtils.getInstance().initPlugin(2);
        if(impInstance == null) {
            Log.e(TAG, "初始化支付类失败，创建默认类代替");
            impInstance = new DefaultPay();
        }
        impInstance = (IPay) Proxy.newProxyInstance(impInstance.getClass().getClassLoader (),
                impInstance.getClass().getInterfaces(), new FastPayProxy(impInstance));
    }

    public void pay(FastPayParams payParams) {
        if(impInstance != null) {
            // Null parameters, or ones rejected by isValid, are logged and dropped. The plugin
            // never sees them, and no result is reported back from here.
            if (payParams == null || !payParams.isValid()) {
                Log.e(TAG, "PayParams 无效!");
                return;
            }
            impInstance.pay(payParams);
        } else {
            Log.e(TAG, "支付插件为null!");
        }
    }

    public boolean hasMethod(String methodName) {
        // Before init, returns false instead of throwing.
        if(impInstance == null) {
            return false;
        }
        return impInstance.hasMethod(methodName);
    }
}
