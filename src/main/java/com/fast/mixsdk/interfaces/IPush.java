package com.fast.mixsdk.interfaces;

import android.content.Context;

import com.fast.mixsdk.listener.push.ICommandResultCallback;
import com.fast.mixsdk.listener.push.IRegisterCallback;
import com.fast.mixsdk.listener.push.IStateCallback;

/**
 * 推送插件接口
 */
public interface IPush extends IPlugin {

    /**
     * 注册推送
     */
    void registerToken(Context context, IRegisterCallback callback);

    /**
     * 开启/关闭推送监听
     */
    void setOnCommandResultListener(Context context, ICommandResultCallback callback);

    /**
     * 关闭推送
     */
    void turnOffPush(Context context, IStateCallback callback);

    /**
     * 开启推送
     */
    void turnOnPush(Context context, IStateCallback callback);

    /**
     * 注销推送
     */
    void unRegisterToken(Context context, IStateCallback callback);
}
