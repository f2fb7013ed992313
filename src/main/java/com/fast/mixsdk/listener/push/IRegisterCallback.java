package com.fast.mixsdk.listener.push;

/**
 * 注册推送的回调
 */
public interface IRegisterCallback {
}
