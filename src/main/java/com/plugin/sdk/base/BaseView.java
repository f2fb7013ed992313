/*
 * Default no-op success and failure hooks, so views override only what they handle.
 */
package com.plugin.sdk.base;

public interface BaseView {
    default public void onSuccess() {
    }

    default public void onFailure(String msg) {
    }
}
