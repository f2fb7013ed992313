package com.fast.mixsdk.permission.callback;

import com.fast.mixsdk.permission.request.ForwardScope;

import java.util.List;

/**
 * Called with the permissions the system no longer asks for, which can only be granted in the settings.
 */
public interface ForwardToSettingsCallback {

    void onForwardToSettings(ForwardScope scope, List<String> deniedList);
}
