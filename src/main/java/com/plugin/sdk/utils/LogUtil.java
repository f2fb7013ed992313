/*
 * Sends log messages to Android's log under one fixed tag, but only while a single static switch
 * is on. The switch starts on, and init replaces it with whatever BundleUtils.isLog returns for
 * the given context. Each level method checks the switch before formatting, so a message that is
 * switched off is never formatted.
 */
package com.plugin.sdk.utils;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    /**
     * Stays on for any call made before init.
     */
    private static boolean openLog = true;
    private static final String TAG = "BZ_SDK";

    public static boolean isOpenLog() {
        return openLog;
    }

    public static void init(Context context) {
        LogUtil.openLog = BundleUtils.isLog(context);
    }

    public static void d(String msg, Object... args) {
        if (openLog) {
            Log.d(TAG, formatMsg(msg, args));
        }
    }

    public static void v(String msg, Object... args) {
        if (openLog) {
            Log.v(TAG, formatMsg(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (openLog) {
            Log.i(TAG, formatMsg(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (openLog) {
            Log.w(TAG, formatMsg(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (openLog) {
            Log.e(TAG, formatMsg(msg, args));
        }
    }

    private static String formatMsg(String msg, Object... args) {
        // With no arguments the message is returned as is, so a lone percent sign in it is never
        // parsed; with arguments, "id:%s" and "7" give "id:7".
        if (args.length > 0) {
            return String.format(msg, args);
        }
        return msg;
    }

}
