package com.fast.mixsdk.permission.request;

import java.util.List;

/**
 * Given to ForwardToSettingsCallback: shows the dialog whose positive button opens the app's settings page.
 */
public class ForwardScope {

    private final PermissionBuilder pb;

    ForwardScope(PermissionBuilder pb) {
        this.pb = pb;
    }

    public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        pb.showHandlePermissionDialog(false, permissions, message, positiveText, negativeText);
    }
}
