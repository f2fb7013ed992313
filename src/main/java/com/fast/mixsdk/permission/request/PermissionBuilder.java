package com.fast.mixsdk.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.fast.mixsdk.permission.PermissionX;
import com.fast.mixsdk.permission.callback.ExplainReasonCallback;
import com.fast.mixsdk.permission.callback.ForwardToSettingsCallback;
import com.fast.mixsdk.permission.callback.RequestCallback;
import com.fast.mixsdk.permission.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One permission request: asks the system through an invisible fragment, lets the callbacks explain or forward
 * to the settings page what was denied, and reports the final result to the RequestCallback.
 */
public class PermissionBuilder {

    private static final String FRAGMENT_TAG = "InvisibleFragment";

    private final Activity activity;
    private final List<String> permissions;
    private ExplainReasonCallback explainReasonCallback;
    private ForwardToSettingsCallback forwardToSettingsCallback;
    private RequestCallback requestCallback;

    public PermissionBuilder(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonCallback callback) {
        explainReasonCallback = callback;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        forwardToSettingsCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        requestCallback = callback;
        requestAgain(permissions);
    }

    /**
     * Asks the system for those of the given permissions that are not granted yet; finishes when none is left.
     */
    void requestAgain(List<String> toRequest) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : toRequest) {
            if (!PermissionX.isGranted(activity, permission)) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            finish();
            return;
        }
        getInvisibleFragment().requestNow(this, notGranted);
    }

    /**
     * The system answered for the requested permissions. Denied ones the system may still ask for go to the
     * explain callback; otherwise the ones it no longer asks for go to the forward callback.
     */
    void onRequestResult(List<String> requested) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : requested) {
            if (!PermissionX.isGranted(activity, permission) && activity.shouldShowRequestPermissionRationale(permission)) {
                deniedList.add(permission);
            }
        }
        List<String> permanentDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionX.isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                permanentDeniedList.add(permission);
            }
        }
        if (explainReasonCallback != null && !deniedList.isEmpty()) {
            explainReasonCallback.onExplainReason(new ExplainScope(this), deniedList);
        } else if (forwardToSettingsCallback != null && !permanentDeniedList.isEmpty()) {
            forwardToSettingsCallback.onForwardToSettings(new ForwardScope(this), permanentDeniedList);
        } else {
            finish();
        }
    }

    /**
     * Shows the dialog for the given permissions: positive asks again (showReasonOrGoSettings true) or opens the
     * settings page, negative ends the request. An empty list ends the request at once.
     */
    void showHandlePermissionDialog(boolean showReasonOrGoSettings, List<String> permissions, String message,
                                    String positiveText, String negativeText) {
        if (permissions.isEmpty()) {
            finish();
            return;
        }
        DefaultDialog dialog = new DefaultDialog(activity, permissions, message, positiveText, negativeText);
        dialog.show();
        dialog.getPositiveButton().setOnClickListener(v -> {
            dialog.dismiss();
            if (showReasonOrGoSettings) {
                requestAgain(permissions);
            } else {
                getInvisibleFragment().forwardToSettings(this, permissions);
            }
        });
        View negativeButton = dialog.getNegativeButton();
        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
        }
    }

    private void finish() {
        removeInvisibleFragment();
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionX.isGranted(activity, permission)) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        requestCallback.onResult(deniedList.isEmpty(), grantedList, deniedList);
    }

    private InvisibleFragment getInvisibleFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment existed = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existed != null) {
            return (InvisibleFragment) existed;
        }
        InvisibleFragment fragment = new InvisibleFragment();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    private void removeInvisibleFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment existed = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existed != null) {
            fragmentManager.beginTransaction().remove(existed).commitAllowingStateLoss();
        }
    }
}
