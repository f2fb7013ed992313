package com.evvonor.bridge;

import android.util.Log;

import com.fast.mixsdk.utils.ReflectUtils;

/**
 * Calls a method of a plugin facade by name for Unity: owner "FastAD" is
 * com.fast.mixsdk.plugin.FastAD.getInstance(). Arguments are passed as Unity sends them (strings,
 * and ints for int parameters).
 */
public class PluginsFunc {
    private static final String TAG = "PluginsFunc";
    private static final String PLUGIN_PACKAGE = "com.fast.mixsdk.plugin.";

    private static PluginsFunc instance;

    public static PluginsFunc getInstance() {
        if (instance == null) {
            instance = new PluginsFunc();
        }
        return instance;
    }

    private PluginsFunc() {
    }

    public void callPluginFunc(String owner, String name, Object... args) {
        call(owner, name, args);
    }

    /**
     * @return the method's result as text, or null when it gives null or the call fails
     */
    public String callPluginFuncWithReturn(String owner, String name, Object... args) {
        Object result = call(owner, name, args);
        return result == null ? null : result.toString();
    }

    private Object call(String owner, String name, Object[] args) {
        try {
            return ReflectUtils.reflect(PLUGIN_PACKAGE + owner).method("getInstance").method(name, args).get();
        } catch (Exception e) {
            Log.e(TAG, "call " + owner + "." + name + " failed: " + Log.getStackTraceString(e));
            return null;
        }
    }
}
