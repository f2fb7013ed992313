package com.fast.mixsdk.widget.webview

import android.app.Activity
import com.fast.mixsdk.utils.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Keeps the web view config set from Unity and opens the web view dialog with it.
 */
object FastWebViewManager {

    private var config: WebViewDialogConfig? = null

    /**
     * json keys: url, tittle, displayBar, isFull, displayBtns (array of "BACK", "FORWARD", "REFRESH", "CANCEL"),
     * transparent. Text that is not JSON is logged and the config stays as it was.
     */
    fun setConfig(json: String) {
        try {
            config = Gson().fromJson(json, WebViewDialogConfig::class.java)
        } catch (e: JsonParseException) {
            Logger.e("setWebViewConfig: not a web view config: $json")
        }
    }

    fun show(activity: Activity) {
        val webViewConfig = config
        if (webViewConfig == null) {
            Logger.e("WebView config is null, call setWebViewConfig first")
            return
        }
        ModelWebViewAct().startModelWebView(activity, webViewConfig, CloseListener())
    }

    private class CloseListener : WebViewDialog.EventListener {
        override fun onClose() {
            Logger.d("web view closed")
        }
    }
}
