/*
 * Guesses whether the app runs on an emulator from the system Build fields.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备检测
 */
public class DevUtils {

    /**
     * 是否模拟器
     */
    public static boolean isEmulator(Context context) {
        // True as soon as any one check matches. Each check is a prefix, substring or equality
        // test on a Build value such as the fingerprint, model, manufacturer or hardware name.
        // BRAND and DEVICE count only when both start with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
