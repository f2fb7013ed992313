package com.fast.mixsdk.listener.push;

/**
 * 推送状态变更的回调
 */
public interface IStateCallback {
}
