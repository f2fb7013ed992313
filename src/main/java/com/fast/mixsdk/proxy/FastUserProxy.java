/*
 * Hands an IUser implementation to FastPluginProxy, typed for user calls.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IUser;

/**
 * 用户插件代理
 */
public class FastUserProxy extends FastPluginProxy<IUser> {

    public FastUserProxy(IUser userImpl) {
        super(userImpl);
    }
}
