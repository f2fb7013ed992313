package com.fast.mixsdk.permission.request;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

/**
 * A fragment without a view, added to the requesting activity, that asks the system for permissions, opens the
 * app's settings page and hands both answers back to its PermissionBuilder.
 */
public class InvisibleFragment extends Fragment {

    private static final int REQUEST_NORMAL_PERMISSIONS = 1;
    private static final int FORWARD_TO_SETTINGS = 2;

    private PermissionBuilder pb;
    private List<String> forwardPermissions;

    void requestNow(PermissionBuilder pb, List<String> permissions) {
        this.pb = pb;
        requestPermissions(permissions.toArray(new String[0]), REQUEST_NORMAL_PERMISSIONS);
    }

    void forwardToSettings(PermissionBuilder pb, List<String> permissions) {
        this.pb = pb;
        forwardPermissions = permissions;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, FORWARD_TO_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_NORMAL_PERMISSIONS) {
            pb.onRequestResult(Arrays.asList(permissions));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FORWARD_TO_SETTINGS) {
            // Back from the settings page: ask again for what was forwarded there.
            pb.requestAgain(forwardPermissions);
        }
    }
}
