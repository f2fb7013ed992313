/*
 * Two-outcome callback for plugin init: onSuccess or onFailed, neither carrying data.
 */
package com.plugin.sdk.callback;

/**
 * 初始化回调
 */
public interface InitCallback {
    /**
     * 初始化结果
     *
     */
    void onSuccess();

    void onFailed();

}
