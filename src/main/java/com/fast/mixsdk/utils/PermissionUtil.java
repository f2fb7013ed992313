/*
 * Wraps AndroidX runtime-permission calls: it checks grants, groups permissions by whether the
 * system would show a rationale, and issues requests. It also parses a permission string of the
 * form name-message/name-message into names or into the message for one permission. Grant checks
 * return true below API 23 (Build.VERSION_CODES.M), so the denied-list helper returns an empty
 * array there. The overloads without an Activity pass FastMixSDK.getInstance().getContext() in its
 * place.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fast.mixsdk.FastMixSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限获取工具类
 *
 */
public class PermissionUtil {
    /**
     * 跳转到设置页面
     */
    public static final int GO_SETTINGS_PAGE = 180;
    /**
     * 获取所有权限
     */
    public static final int ALL_PERMISSION = 170;
    /**
     * 访问手机信息权限
     */
    public static final int READ_PHONE_STATE = 171;
    /**
     * 写入外部存储权限
     */
    public static final int WRITE_EXTERNAL_STORAGE = 172;
    /**
     * 查询 Wi-Fi 网络权限
     */
    public static final int ACCESS_WIFI_STATE = 173;
    /**
     * 不需要提醒的权限
     */
    public static final String shouldNotShow = "shouldNotShow";
    /**
     * 要提醒的权限
     */
    public static final String shouldShow = "shouldShow";
    /**
     * 权限信息的分割标识
     */
    public static final String regex = "/";
    /**
     * 权限信息内部的分割标识
     */
    public static final String regexInner = "-";
    /**
     * 权限信息的键值
     */
    public static final String key = "permissions";

    /**
     * 检查权限
     *
     * @param activity   Activity
     * @param permission 需要检查的某权限
     * @return 注意：要返回的boolean，判断有 OR 没有，通常是没有权限时要弹提示窗等操作
     */
    public static boolean checkPermission(Activity activity, String permission) {
        /*
         * 小于23无需特别处理，直接返回true
         *
         */
        if (FastUtils.getSDKVersion() < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限
     *
     * @param activity    Activity
     * @param permissions 需要检查的权限
     * @return 注意：要返回的boolean，判断有 OR 没有，通常是没有权限时要弹提示窗等操作
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        /*
         * 小于23无需特别处理，直接返回true
         *
         */
        if (FastUtils.getSDKVersion() < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted; an empty array falls through and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        //所有权限都有返回true
        return true;
    }

    /**
     * 检查权限状态
     *
     * @param activity    Activity
     * @param permissions 需要检查的权限
     * @return 按是否需要提醒分组的权限
     */
    public static HashMap<String, String[]> checkPermissionState(Activity activity, String[] permissions) {
        HashMap<String, String[]> hashMap = new HashMap<>();
        List<String> shouldShowList = new ArrayList<>();
        List<String> shouldNotShowList = new ArrayList<>();
        for (String permission : permissions) {
            // Grouping follows shouldShowRequestPermissionRationale only: true goes under
            // shouldShow and false under shouldNotShow, whatever the grant state.
            if (shouldRequest(activity, permission)) {
                shouldShowList.add(permission);
            } else {
                shouldNotShowList.add(permission);
            }
        }
        // Both keys are always present; a group with no members maps to an empty array rather than
        // being absent.
        hashMap.put(shouldShow, shouldShowList.toArray(new String[0]));
        hashMap.put(shouldNotShow, shouldNotShowList.toArray(new String[0]));
        return hashMap;
    }

    /**
     * 检查权限状态
     *
     * @param permissions 需要检查的权限
     * @return 按是否需要提醒分组的权限
     */
    public static HashMap<String, String[]> checkPermissionState(String[] permissions) {
        return checkPermissionState(FastMixSDK.getInstance().getContext(), permissions);
    }

    /**
     * 获取提示信息
     *
     * @param messageAllString 所有的提示信息集合
     * @param permissionName       要取的权限名称
     * @return 某个权限的提示信息
     */
    public static String getMessage(String messageAllString, String permissionName) {
        permissionName = permissionName.trim();
        messageAllString = messageAllString.trim();
        // split takes a regular expression, but "/" and "-" have no special meaning there, so both
        // match literally. Only the whole string is trimmed, so spaces next to a separator stay
        // inside the pieces and stop a name from matching.
        String[] messageAllStrings = messageAllString.split(regex);
        for (String message : messageAllStrings) {
            String[] oneMessageAndPermissionName = message.split(regexInner);
            // Example: with "CAMERA-Need camera/STORAGE-Need files" and permissionName "camera",
            // the first piece splits to [CAMERA, Need camera] and matches ignoring case, returning
            // "Need camera". A message that itself contains "-" is cut at that dash, because only
            // element 1 is returned.
            if (oneMessageAndPermissionName.length > 1 && oneMessageAndPermissionName[0].equalsIgnoreCase(permissionName)) {
                return oneMessageAndPermissionName[1];
            }
        }
        // No matching name, or a matching name with no message part, gives an empty string rather
        // than null.
        return "";
    }

    /**
     * 获取单个权限
     *
     * @param permissionAll 传过来的所有权限
     * @return 权限名称数组
     */
    public static String[] getPermissions(String permissionAll) {
        List<String> permissionList = new ArrayList<>();
        // Null or empty input returns an empty array.
        if (TextUtils.isEmpty(permissionAll)) {
            //没值
            return permissionList.toArray(new String[0]);
        }
        String[] permissionStrings = permissionAll.split(regex);
        for (String permissionString : permissionStrings) {
            String[] nameAndMessage = permissionString.split(regexInner);
            // A piece made only of dashes splits into an empty array and is skipped. An empty
            // piece, as between two adjacent slashes, still adds an empty name.
            if (nameAndMessage.length > 0) {
                permissionList.add(nameAndMessage[0]);
            }
        }
        return permissionList.toArray(new String[0]);
    }

    /**
     * 获取未授权权限
     *
     * @param activity    Activity
     * @param permissions 需要检查的权限
     * @return 未授权权限
     */
    public static String[] getPermissionsDenied(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            // Uses the single-permission check, so below API 23 nothing is reported as denied.
            if (!checkPermission(activity,permission)) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * 获取未授权权限
     *
     * @param permissions 需要检查的权限
     * @return 未授权权限
     */
    public static String[] getPermissionsDenied(String[] permissions) {
        return getPermissionsDenied(FastMixSDK.getInstance().getContext(), permissions);
    }

    /**
     * 申请某权限
     *
     * @param activity    Activity
     * @param permission  某权限
     * @param requestCode requestCode 回调标识
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The outcome is not returned here; it arrives later in the Activity's
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 申请某些权限
     *
     * @param activity    Activity
     * @param requests    某些权限的数组
     * @param requestCode requestCode 回调标识
     */
    public static void requestPermission(Activity activity, String[] requests, int requestCode) {
        ActivityCompat.requestPermissions(activity, requests, requestCode);
    }

    /**
     * 是否需要提醒用户授权权限
     *
     * @param activity   Activity
     * @param permission 某个权限名称
     * @return 是否应向用户说明申请理由
     */
    public static boolean shouldRequest(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 是否需要提醒用户授权权限
     *
     * @param activity    Activity
     * @param permissions 一些权限
     * @return 是否所有权限都应向用户说明申请理由
     */
    public static boolean shouldRequest(Activity activity, String[] permissions) {
        // True only if every permission would show a rationale; the first false ends the scan, and
        // an empty array returns true.
        for (String permission : permissions) {
            if (!shouldRequest(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}
