/*
 * Exposes four JavaScript-callable methods, each forwarding one to one to a JSEventListener
 * callback.
 */
package com.fast.mixsdk.widget.webview

import android.webkit.JavascriptInterface

class WebView2JSBridge(private val listener: JSEventListener) {
    interface JSEventListener {
        fun jsInvokeCancel()

        fun jsInvokeRefresh()

        fun jsInvokeBack()

        fun jsInvokeForward()
    }

    /**
     * WebView calls these on a background thread, so listeners must post UI work themselves.
     */
    @JavascriptInterface
    fun close() {
        listener.jsInvokeCancel()
    }

    @JavascriptInterface
    fun refresh() {
        listener.jsInvokeRefresh()
    }

    @JavascriptInterface
    fun back() {
        listener.jsInvokeBack()
    }

    @JavascriptInterface
    fun forward() {
        listener.jsInvokeForward()
    }
}
