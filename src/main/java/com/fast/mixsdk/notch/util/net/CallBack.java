package com.fast.mixsdk.notch.util.net;

/**
 * Result of a notch call, as a string (e.g. "true").
 */
public interface CallBack {
    void callBack(String msg);
}
