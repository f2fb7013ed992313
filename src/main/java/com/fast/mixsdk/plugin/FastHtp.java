/*
 * Singleton wrapper for plugin type 9. init loads the implementation or DefaultHtp, wraps it in a
 * FastPluginProxy proxy, and forwards its results to FastMixSDK.onResult. The logout and report
 * calls delegate directly to the proxy afterwards.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultHtp;
import com.fast.mixsdk.interfaces.IHtp;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastHtp {
    private final static String TAG = "FastHtp";
    private static FastHtp INSTANCE;
    private IHtp imp;

    public static FastHtp getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FastHtp();
        }
        return INSTANCE;
    }

    public void init() {
        imp = (IHtp) PluginUtils.getInstance().initPlugin(9);
        if(imp == null) {
            Log.e(TAG, "初始化HTP实现类失败，创建默认类代替");
            imp = new DefaultHtp();
        }
        imp = (IHtp) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));

        imp.init((result, resultJson) -> FastMixSDK.getInstance().onResult(result, resultJson));
    }

    public void htpLogout() {
        imp.htpLogout();
    }

    public void htpReport(String eventType, String accounId, String roleId, String roleName, String serverId, String serverName, String gear) {
        // All seven strings are passed unchanged and in the same order, with no checks for null or
        // empty values.
        imp.htpReport(eventType, accounId, roleId, roleName, serverId, serverName, gear);
    }
}
