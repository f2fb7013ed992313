/*
 * Asks the system for one runtime permission named by the launching intent and reports the outcome
 * to PermissionUtil.requestPermissionCallBack, as 1 for granted or 0 otherwise. onCreate reads the
 * "permission" and "message" extras, onStart sends the request with code 100101, and
 * onRequestPermissionsResult checks that code, forwards the result and finishes the activity.
 */
package com.plugin.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.plugin.sdk.utils.PermissionUtil;

/**
 * 申请权限 Activity
 */
public class PermissionsActivity extends Activity {

    private Activity activity;
    private String permission;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        permission = intent.getStringExtra("permission");
        message = intent.getStringExtra("message");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityCompat.requestPermissions(
                this,
                new String[]{permission},
                100101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This must match the code passed in onStart. A result with any other code is ignored and
        // the activity stays open.
        if (requestCode == 100101) {
            // Android delivers an empty grantResults array when the request is interrupted. That
            // counts as denied and sends 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestPermissionCallBack(1);
            } else {
                PermissionUtil.requestPermissionCallBack(0);
            }
            activity.finish();
        }
    }
}
