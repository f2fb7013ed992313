/*
 * Singleton entry point for account operations. init loads the IUser plugin, or DefaultUser when
 * none is found, and wraps it in a FastUserProxy dynamic proxy. Login, logout, exit, game-data
 * submission and the extension calls all forward one-to-one to that proxy. Only hasMethod guards
 * against a missing instance; every other method needs init to have run first.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultUser;
import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.proxy.FastUserProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class FastUser {
    private final static String TAG = "FastUser";
    private static FastUser mUser;
    private IUser impInstance;

    public static FastUser getInstance() {
        if(mUser == null) {
            mUser = new FastUser();
        }
        return mUser;
    }

    private FastUser() {}

    public void init() {
        impInstance = (IUser) PluginUtils.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if(impInstance == null) {
            Log.e(TAG, "初始化用户类失败，创建默认类代替");
            impInstance = new DefaultUser();
        }
        // The proxy lists only the interfaces declared directly on the implementation's class.
        impInstance = (IUser) Proxy.newProxyInstance(impInstance.getClass().getClassLoader (),
                impInstance.getClass().getInterfaces(), new FastUserProxy(impInstance));
    }

    public void login() {
        impInstance.login();
    }

    public void switchLogin() {
        // The public name differs from the plugin method: switchLogin invokes switchAccount.
        impInstance.switchAccount();
    }

    public void logout() {
        impInstance.logout();
    }

    public void setLoginExtension(String loginExtension) {
        impInstance.setLoginExtension(loginExtension);
    }

    public String getSDKExtension() {
        return impInstance.getSDKExtension();
    }

    public void exit() {
        impInstance.exit();
    }

    public void submitExtraData(FastGameData extrData) {
        // Forwards to submitGameData; the game data object is passed on without any validity
        // check.
        impInstance.submitGameData(extrData);
    }

    public void dealProductList(String products) {
        impInstance.dealProductList(products);
    }

    public void extendFunc(String methodname, JSONObject params) {
        // Generic escape hatch: the method name and JSON params go to the plugin unchanged.
        impInstance.extendFunc(methodname, params);
    }

    public void notifyNative(int msgId, String msg) {
        impInstance.notifyNative(msgId, msg);
    }

    public boolean hasMethod(String methodName) {
        // Returns false and logs when init has not yet run, instead of throwing.
        if(impInstance == null) {
            Log.e(TAG, "用户插件为null!");
            return false;
        }
        return impInstance.hasMethod(methodName);
    }
}
