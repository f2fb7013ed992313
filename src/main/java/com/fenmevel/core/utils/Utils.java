/*
 * Shared static helpers. init stores the Application that getContext, the device-id getters,
 * getMeteData, getAppVersionCode and getProperty dereference, so init must run before them. One
 * Gson instance handles all JSON and turns parse failures into null. The remaining methods read
 * meta-data, asset files and package info, returning an empty value instead of throwing when
 * something is missing.
 */
package com.fenmevel.core.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.fenmevel.core.market.IChannle;
import com.google.gson.Gson;
import com.plugin.sdk.utils.PhoneParameterUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK 公共工具
 */
public class Utils {

    private static Application application;
    /**
     * Gson is thread-safe, so one instance is shared by every call.
     */
    private static final Gson gson = new Gson();
    // 两次点击的最小间隔（毫秒）
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Time of the last isFastDoubleClick call, starting at 0.
     */
    private static long lastClickTime;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Returns an empty Bundle when the lookup fails or no meta-data is declared, so callers never
     * get null.
     */
    private static Bundle getMetaBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 读取 application 的 meta-data，不存在时返回 ""
     */
    public static String getMeteData(String key) {
        Object value = getMetaBundle(application).get(key);
        // Non-string values are turned into text, so an integer meta-data value 123 becomes "123".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getIntFromMateData(Context context, String key) {
        return getIntFromMateData(context, key, 0);
    }

    public static int getIntFromMateData(Context context, String key, int def) {
        // Bundle.getInt returns def when the key is absent or holds another type.
        return getMetaBundle(context).getInt(key, def);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any Gson failure, such as malformed JSON, is logged and returned as null, so callers
            // must null-check.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("fromJson error:" + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e("fromJson error:" + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 是否快速重复点击
     */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        // Every call updates lastClickTime, even a fast one. Calls at 5000 ms and 5600 ms give
        // false and then true, and a further call at 6200 ms is also fast, measured from 5600.
        boolean fast = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static String getOAID() {
        String oaid = PhoneParameterUtils.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example SecurityException without the phone-state
            // permission; that case and a null id both give "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 由设备硬件信息生成的伪唯一id
     */
    public static String getUniquePsuedoID() {
        // Builds an 8-character string: the prefix 35, then one digit per Build field, its length
        // mod 10. For example, a 7-letter BOARD adds 7.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        // The hash of that string is the most significant half and the fingerprint's hash the
        // least significant half, so the same device build always yields the same id.
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static int getAppVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 读取渠道配置 yl_channle_config.properties，不存在时返回 ""
     */
    public static String getProperty(String key) {
        // The properties file is opened and parsed again on every call; a missing file and a
        // missing key both give "".
        Map<String, String> configs = getAssetPropConfig(application, IChannle.SDK_FILE_NAME);
        if (configs == null || configs.get(key) == null) {
            return "";
        }
        return configs.get(key);
    }

    /**
     * 读取 assets 下的 properties 文件，文件不存在时返回 null
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        InputStream in = CommonUtils.getAssetsInputStream(context, fileName);
        if (in == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            Properties properties = new Properties();
            // If load throws, nothing has been copied yet, so an empty map is returned and a read
            // error looks like an empty file.
            properties.load(in);
            in.close();
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 读取 assets 下文件的全部文本，文件不存在时返回 ""
     */
    public static String getAssetConfigs(Context context, String fileName) {
        InputStream in = CommonUtils.getAssetsInputStream(context, fileName);
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies 1 KB chunks until read returns -1, then decodes all bytes at once as UTF-8,
            // so a multi-byte character split across chunks still decodes correctly.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isInstallPackageName2(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isHasPermission(Context context, String permission) {
        // Checks the permission for this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void applyDialogCompat(Dialog dialog) {
        // Before KitKat, or when no window is attached, the dialog is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || dialog.getWindow() == null) return;

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
