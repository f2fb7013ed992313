/*
 * Singleton wrapper for the local-notification plugin of type 6. init loads the implementation, or
 * DefaultYKPush when none is found, and wraps it in a FastYKPushProxy proxy. No result callback is
 * registered, so the notification methods only forward their arguments to the proxy.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultYKPush;
import com.fast.mixsdk.interfaces.IYKPush;
import com.fast.mixsdk.proxy.FastYKPushProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastYKPush {
    private final static String TAG = "FastYKPush";
    public static FastYKPush instance = null;
    public IYKPush impInstance;


    private FastYKPush() {
    }

    public static FastYKPush getInstance() {
        if (instance == null) {
            instance = new FastYKPush();
        }
        return instance;
    }

    public void init() {
        IYKPush imp = (IYKPush) PluginUtils.getInstance().initPlugin(6);
        if(imp == null) {
            Log.e(TAG, "初始化Push类失败，创建默认类代替");
            imp = new DefaultYKPush();
        }
        // Only the proxy is stored in impInstance, so all calls pass through FastYKPushProxy.
        impInstance = (IYKPush) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastYKPushProxy(imp));
    }

    // 添加消息通知
    public void addNotify(String channelName, String channelDesc, String intentAction) {
        impInstance.addNotify(channelName, channelDesc, intentAction);
    }

    // 清空消息通知
    public void cleanAllNotify() {
        impInstance.cleanAllNotify();
    }

    // 移除消息通知
    public void removeNotify(String id) {
        impInstance.removeNotify(id);
    }

    // udp主动推送
    public void UDPPush(String scode, String title, String msg) {
        // The three strings are forwarded unchanged; this class applies no validation or
        // formatting.
        impInstance.UDPPush(scode, title, msg);
    }

    public boolean hasMethod(String methodName) {
        // Always returns false, for any name and without consulting the plugin.
        return false;
    }
}
