/*
 * Wraps android.util.Log with a default tag and an on/off switch, both static and shared by every
 * caller. debug sets them. Each level has a one-argument form that uses the stored tag and a
 * two-argument form that takes its own tag; both check the switch.
 */
package com.plugin.sdk.utils;

import android.util.Log;

public class OkLoggerUtil {
    /**
     * Empty until debug(String, boolean) sets it, so one-argument calls made before then log with
     * an empty tag.
     */
    private static String tag = "";
    private static boolean isLogEnable = true;

    public static void debug(boolean isLogEnable) {
        // Keeps the current tag and changes only the switch.
        debug(tag, isLogEnable);
    }

    public static void debug(String tag, boolean isLogEnable) {
        OkLoggerUtil.tag = tag;
        OkLoggerUtil.isLogEnable = isLogEnable;
    }

    public static void v(String msg) {
        v(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isLogEnable) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {

        if (isLogEnable) {
            Log.i(tag, msg);
        }

    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        // Stack traces go to standard error rather than through Log. A null throwable is ignored.
        if (isLogEnable && e != null) {
            e.printStackTrace();
        }
    }


}
