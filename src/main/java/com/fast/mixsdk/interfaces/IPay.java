package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.model.pay.FastPayParams;

/**
 * 支付插件接口
 */
public interface IPay extends IPlugin {

    /**
     * 支付
     *
     * @param params 支付参数
     */
    void pay(FastPayParams params);
}
