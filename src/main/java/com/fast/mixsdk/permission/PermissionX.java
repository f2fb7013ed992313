/*
 * Static helpers for runtime permission checks. init wraps an Activity in a PermissionMediator.
 * The two query methods ask the platform whether notifications are enabled and whether a named
 * permission is currently granted.
 */
package com.fast.mixsdk.permission;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionX {

    public static int Check_Permission_Suc = 803;
    public static int Check_Permission_Fail = 804;

    public static PermissionMediator init(Activity activity) {

        return new PermissionMediator(activity);
    }

    public static boolean areNotificationsEnabled(Context context) {

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        return manager.areNotificationsEnabled();
    }

    public static boolean isGranted(Context context, String permission) {

        int result = context.checkSelfPermission(permission);
        // Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, yields false.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static final class permission {
        /**
         * The platform permission string for posting notifications, suitable for passing to
         * isGranted.
         */
        public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    }
}
