/*
 * Hands an IYKPush implementation to FastPluginProxy, typed for push calls.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IYKPush;

/**
 * 推送插件代理
 */
public class FastYKPushProxy extends FastPluginProxy<IYKPush> {

    public FastYKPushProxy(IYKPush pushImpl) {
        super(pushImpl);
    }
}
