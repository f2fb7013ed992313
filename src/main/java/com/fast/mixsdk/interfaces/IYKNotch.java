package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.listener.FastCommonCallback;

/**
 * 异形屏插件接口
 */
public interface IYKNotch extends IPlugin {

    /**
     * 获取设备信息
     */
    void getDeviceInfo();

    /**
     * 设置异形屏信息中心url
     */
    void setCenterURl(String url);

    /**
     * 设置异形屏信息回调
     */
    void setListener(FastCommonCallback callback);

    /**
     * 获取异形屏信息
     */
    void getNotchScreen();

    /**
     * 打开全屏
     */
    void openNotchScreen();
}
