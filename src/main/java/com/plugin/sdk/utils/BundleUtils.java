/*
 * Reads application meta-data from the manifest as strings. getMetaDataValue turns any stored
 * value into text, or returns "" when the key or the package info is missing, and both isLog and
 * getADParamsValue go through it.
 */
package com.plugin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class BundleUtils {

    /**
     * 日志开关的 meta-data 名称，值为 true 时打开日志
     */
    private static final String XJ_LOG = "XJ_LOG";

    public static boolean isLog(Context context) {
        // parseBoolean ignores case and treats "" as false, so a missing XJ_LOG leaves logging
        // off.
        return Boolean.parseBoolean(getMetaDataValue(context, XJ_LOG));
    }

    /**
     * 取广告参数，没有配置时返回空字符串
     */
    public static String getADParamsValue(Activity activity, String key) {
        return getMetaDataValue(activity, key);
    }

    private static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // 数字形式的值会被解析成 Integer 等类型，这里统一转成字符串
            if (metaData != null && metaData.get(key) != null) {
                // For example, android:value="123" is stored as an Integer and comes back as
                // "123".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
