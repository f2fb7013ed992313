package com.fast.mixsdk.permission.callback;

import com.fast.mixsdk.permission.request.ExplainScope;

import java.util.List;

/**
 * Called with the permissions the user denied (and may be asked again), to explain why they are needed.
 */
public interface ExplainReasonCallback {

    void onExplainReason(ExplainScope scope, List<String> deniedList);
}
