/*
 * Hands an IYKNotch implementation to FastPluginProxy, typed for notch calls.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IYKNotch;

/**
 * 异形屏插件代理
 */
public class FastYKNotchProxy extends FastPluginProxy<IYKNotch> {

    public FastYKNotchProxy(IYKNotch notchImpl) {
        super(notchImpl);
    }
}
