/*
 * Pay-specific FastPluginProxy that forwards every call to the given IPay implementation.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IPay;

/**
 * 支付插件代理
 */
public class FastPayProxy extends FastPluginProxy<IPay> {

    public FastPayProxy(IPay payImpl) {
        super(payImpl);
    }
}
