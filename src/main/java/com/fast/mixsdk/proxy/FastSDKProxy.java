package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IEvvoNor;

/**
 * SDK 接口代理. FastPluginProxy logs nothing per call, and that matters here: Logger asks
 * FastMixSDK.isLogEnable(), which would come back through this proxy.
 */
public class FastSDKProxy extends FastPluginProxy<IEvvoNor> {

    public FastSDKProxy(IEvvoNor sdkImpl) {
        super(sdkImpl);
    }
}
