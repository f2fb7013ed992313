/*
 * Singleton wrapper for the screen-notch and device-info plugin of type 7. init loads the
 * implementation, or DefaultYKNotch when none is found, and wraps it in a FastYKNotchProxy proxy.
 * It then attaches a listener that forwards results to FastMixSDK.onResult. The query methods
 * return nothing themselves; their answers arrive through that listener.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultYKNotch;
import com.fast.mixsdk.interfaces.IYKNotch;
import com.fast.mixsdk.proxy.FastYKNotchProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastYKNotch {
    private final static String TAG = "FastYKNotch";
    public static FastYKNotch instance = null;
    public IYKNotch impInstance;

    /**
     * Result codes 700 to 702 that the notch plugin reports through the listener.
     */
    public final static int NOTCH_SUC = 700;
    public final static int DEVICEINFO_SUC = 701;
    public final static int OPEN_NOTCH_SUC = 702;


    private FastYKNotch() {
    }

    public static FastYKNotch getInstance() {
        if (instance == null) {
            instance = new FastYKNotch();
        }
        return instance;
    }

    public void init() {
        IYKNotch imp = (IYKNotch) PluginUtils.getInstance().initPlugin(7);
        if(imp == null) {
            Log.e(TAG, "初始化Notch类失败，创建默认类代替");
            imp = new DefaultYKNotch();
        }
        // Only the proxy is stored, so every call passes through FastYKNotchProxy.
        impInstance = (IYKNotch) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastYKNotchProxy(imp));

        // This plugin receives its callback through setListener rather than an init call.
        impInstance.setListener((result, resultJson) -> FastMixSDK.getInstance().onResult(result, resultJson));
    }

    public void setCenterURl(String url) {
        impInstance.setCenterURl(url);
    }

    public void openNotchScreen() {
        impInstance.openNotchScreen();
    }


    public void getDeviceInfo() {
        // Asynchronous; the device info is delivered later through the registered listener.
        impInstance.getDeviceInfo();
    }

    public void getNotchScreen() {
        impInstance.getNotchScreen();
    }


}
