package com.fast.mixsdk.widget.webview

import java.io.Serializable

/**
 * What the web view dialog shows; the JSON of FastWebViewManager.setConfig uses these names as keys.
 * displayBtns holds any of "BACK", "FORWARD", "REFRESH", "CANCEL".
 */
class WebViewDialogConfig(
    var url: String = "",
    var tittle: String = "",
    var displayBar: Boolean = false,
    var isFull: Boolean = false,
    var displayBtns: List<String> = emptyList(),
    var transparent: Boolean = false
) : Serializable
