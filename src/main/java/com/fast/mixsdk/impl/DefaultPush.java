package com.fast.mixsdk.impl;

import android.content.Context;
import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IPush;
import com.fast.mixsdk.listener.push.ICommandResultCallback;
import com.fast.mixsdk.listener.push.IRegisterCallback;
import com.fast.mixsdk.listener.push.IStateCallback;

public class DefaultPush implements IPush {

    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for any name, so callers will always go ahead with these no-op methods.
     */
    @Override
    public boolean hasMethod(String name) {
        return true;
    }

    /**
     * The callback is never called, so callers waiting for a token get nothing.
     */
    @Override
    public void registerToken(Context context, IRegisterCallback callback) {
        tip("调用[注册推送]接口成功(母包)");
    }

    @Override
    public void setOnCommandResultListener(Context context, ICommandResultCallback callback) {
        tip("调用[开启/关闭推送监听]接口成功(母包)");
    }

    /**
     * The state callbacks here and in the methods below are never called either.
     */
    @Override
    public void turnOffPush(Context context, IStateCallback callback) {
        tip("调用[关闭推送]接口成功(母包)");
    }

    @Override
    public void turnOnPush(Context context, IStateCallback callback) {
        tip("调用[开启推送]接口成功(母包)");
    }

    @Override
    public void unRegisterToken(Context context, IStateCallback callback) {
        tip("调用[注销推送]接口成功(母包)");
    }
}
