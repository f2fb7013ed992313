/*
 * Pass and fail callback whose two methods default to doing nothing.
 */
package com.plugin.sdk.callback;

public interface MethodPasserCallback {
    default public void onPass(){}
    default public void onFail(){}
}
