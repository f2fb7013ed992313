package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ResourceUtil
import java.io.Serializable

/**
 * Dialog holding a FastWebViewX set up from the config; its close buttons cancel the dialog, and a file
 * chooser is started for result on the activity, which hands the result back through onActivityResult.
 */
class WebViewDialog(
    private val activity: Activity,
    config: WebViewDialogConfig,
    private val listener: EventListener
) : Dialog(
    activity,
    ResourceUtil.getStyle(
        activity,
        if (config.isFull) "fast_mixsdk_custom_dialog_fullScreen" else "fast_mixsdk_custom_dialog_style"
    )
), FastWebViewX.EventListener {

    private val webView: FastWebViewX

    init {
        setContentView(ResourceUtil.getLayoutId(activity, "fast_mixsdk_dialog_cus_webview"))
        webView = findViewById<FastWebViewX>(ResourceUtil.getViewId(activity, "fast_mixsdk_view_fastwebview"))!!
        webView.setEventListener(this)
        webView.setUIConfig(config.tittle, config.displayBar, config.isFull, config.displayBtns)
        webView.setTransparent(config.transparent)
        webView.loadUrl(config.url)
    }

    override fun clickCancel() {
        cancel()
    }

    override fun onPageFinished() {
        Logger.d("web page finished")
    }

    override fun onShowFileChooser(intent: Intent?, requestCode: Int) {
        if (intent != null) activity.startActivityForResult(intent, requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        webView.release()
        listener.onClose()
    }

    /**
     * Told when the dialog is closed. It travels in an Intent, so the receiver gets a copy.
     */
    interface EventListener : Serializable {
        fun onClose()
    }
}
