/*
 * Hands one permission request at a time to PermissionsActivity. requestPermission stores the
 * callback in a static field and starts the activity with the permission and message as extras.
 * requestPermissionCallBack later takes that callback out and reports pass or fail.
 * checkPermission answers directly, with no activity round trip.
 */
package com.plugin.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.plugin.sdk.activity.PermissionsActivity;
import com.plugin.sdk.callback.MethodPasserCallback;

/**
 * 权限申请工具类，申请在 PermissionsActivity 中进行，结果通过 requestPermissionCallBack 回传
 */
public class PermissionUtil {

    /**
     * 当前申请的回调，结果回传后清空
     */
    private static MethodPasserCallback methodPasserCallback;

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * 检查是否已有某权限，低于 23 的系统在安装时已授予
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开 PermissionsActivity 申请某权限
     */
    public static void requestPermission(Activity activity, String permission, String message, MethodPasserCallback callback) {
        // Only one callback is held, so a second request made before a result arrives replaces the
        // first.
        methodPasserCallback = callback;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    /**
     * @param status 1 已授权，0 被拒绝
     */
    public static void requestPermissionCallBack(int status) {
        MethodPasserCallback callback = methodPasserCallback;
        // Cleared before the callback runs, so a duplicate status reports nothing, and a new
        // request made inside onPass or onFail is kept.
        methodPasserCallback = null;
        if (callback == null) {
            return;
        }
        // Any status other than 1 counts as a failure.
        if (status == 1) {
            callback.onPass();
        } else {
            callback.onFail();
        }
    }
}
