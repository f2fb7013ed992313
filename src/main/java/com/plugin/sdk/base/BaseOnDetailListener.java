/*
 * Failure callback carrying the request code, the server code or -1, and a message.
 */
package com.plugin.sdk.base;

/**
 * 公共请求接口错误码监听
 */
public interface BaseOnDetailListener {
    void onFailure(int requestCode, int code, String msg);

}
