package com.fast.mixsdk.listener;

/**
 * Result callback that the plugins hand their results to (code and message, as FastMixSDK.onResult).
 */
public interface FastCommonCallback {
    void onResult(int code, String msg);
}
