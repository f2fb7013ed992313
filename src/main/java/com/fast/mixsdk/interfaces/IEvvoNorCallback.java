package com.fast.mixsdk.interfaces;

/**
 * SDK 结果回调
 */
public interface IEvvoNorCallback {

    /**
     * @param code 结果码
     * @param msg  结果信息
     */
    void onResult(int code, String msg);
}
