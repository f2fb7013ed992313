package com.fast.mixsdk.permission.request;

import java.util.List;

/**
 * Given to ExplainReasonCallback: shows the reason dialog, whose positive button asks for the permissions again.
 */
public class ExplainScope {

    private final PermissionBuilder pb;

    ExplainScope(PermissionBuilder pb) {
        this.pb = pb;
    }

    public void showRequestReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        pb.showHandlePermissionDialog(true, permissions, message, positiveText, negativeText);
    }
}
