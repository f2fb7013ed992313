/*
 * Starts permission requests for one Activity: each permissions call returns a new
 * PermissionBuilder bound to that Activity.
 */
package com.fast.mixsdk.permission;

import android.app.Activity;

import com.fast.mixsdk.permission.request.PermissionBuilder;

import java.util.List;

public class PermissionMediator {

    private final Activity activity;

    public PermissionMediator(Activity activity) {
        this.activity = activity;
    }

    public PermissionBuilder permissions(List<String> permissions) {
        return new PermissionBuilder(activity, permissions);
    }
}
