package com.fast.mixsdk.listener.push;

/**
 * 推送开关结果的回调
 */
public interface ICommandResultCallback {
}
