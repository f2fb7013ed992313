/*
 * Success callback that RequestCallBack hands the response's "result" string when the code is 200.
 */
package com.plugin.sdk.base;

public interface BaseBeanCallBack {
    void onSuccess(String result);
}
