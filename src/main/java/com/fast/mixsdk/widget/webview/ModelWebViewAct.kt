/*
 * Hosts a WebViewDialog in its own activity. startModelWebView puts the dialog config and event
 * listener into the intent as Serializable extras, and initDialog reads them back in onCreate.
 * initView then tries a reflective notch setup and shows the dialog from that setup's callback.
 * Cancelling the dialog finishes the activity, activity results are passed on to the dialog, and
 * onDestroy dismisses it.
 */
package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ScreenUtil
import com.fast.mixsdk.widget.webview.WebViewDialog.EventListener
import java.lang.reflect.Proxy

class ModelWebViewAct : Activity() {
    private lateinit var webViewDialog: WebViewDialog
    fun startModelWebView(context: Context, config: WebViewDialogConfig, listener: EventListener) {
        Logger.d("startModelWebView")
        // Writes under KEY_CONFIG and LISTENER, the same keys initDialog reads back with
        // getSerializableExtra.
        val intent = Intent(context, ModelWebViewAct::class.java)
            .putExtra(KEY_CONFIG, config)
            .putExtra(LISTENER, listener)
        context.startActivity(intent)
    }

    private fun initDialog() {
        Logger.d("initDialog")
        // Only the config extra is checked. Without it the activity finishes before webViewDialog
        // is assigned, and both onCreate and onDestroy allow for that.
        if (!intent.hasExtra(KEY_CONFIG)) {
            Logger.e("Can not Show ModelDialog, Cause extra:CONFIG_JSON is null")
            finish()
            return
        }
        Logger.i("Model WebView is Show")
        val config = intent.getSerializableExtra(KEY_CONFIG) as WebViewDialogConfig
        val listener = intent.getSerializableExtra(LISTENER) as EventListener
        webViewDialog = WebViewDialog(this, config, listener)
        // Cancelling the dialog also closes the host activity, so no empty activity is left
        // behind.
        webViewDialog.setOnCancelListener { finish() }
    }

    private fun initView() {
        // The dialog is shown only from this callback. openNotch calls it from the library's
        // callBack or from its catch block, so a failed notch setup still leads to show().
        openNotch { it ->
            Logger.i("open notch success $it")
            webViewDialog.show()
        }
        actionBar?.hide()
        window.decorView.setPadding(0, 0, 0, 0)
    }

    private fun openNotch(callback: (msg: String) -> Unit) {
        try {
            // The notch library is looked up by name at run time, so any lookup failure ends in
            // the catch below instead of stopping the build.
            val notchManagerClass: Class<*> = Class.forName("com.ixnevio.notchlib.NotchScreenManager")
            // NotchScreenManager.getInstance()
            val getInstanceMethod = notchManagerClass.getMethod("getInstance")
            val instance = getInstanceMethod.invoke(null)
            // NotchScreenManager.setDisplayInNotch(Activity, CallBack)
            val callBackClass = Class.forName("com.fast.mixsdk.notch.util.net.CallBack")
            val setDisplayInNotch =
                notchManagerClass.getMethod("setDisplayInNotch", Activity::class.java, callBackClass)
            val proxyInstance: Any =
                Proxy.newProxyInstance(callBackClass.classLoader, arrayOf(callBackClass)) { proxy, method, args ->
                    Logger.i("method, ${method.name}")
                    if (method.name == "callBack") {
                        Logger.i("CallBack method was called with argument: ${args[0]}")
                        callback(args[0].toString())
                    }
                    null
                }
            setDisplayInNotch.invoke(instance, this, proxyInstance)
        } catch (e: Throwable) {
            Logger.i("open notch failed")
            e.printStackTrace()
            callback("open notch failed")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // webViewDialog is lateinit, so forwarding here depends on initDialog having passed the
        // config check.
        webViewDialog.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        // initDialog finishes the activity when the config extra is missing
        if (isFinishing) return
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers an early finish in initDialog that never created the dialog.
        if (::webViewDialog.isInitialized) webViewDialog.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        Logger.d(
            "Screen size screenWidth: " + ScreenUtil.getScreenWidth(this)
                .toString() + ", screenHeight: " + ScreenUtil.getScreenHeight(this)
        )
        Logger.d(
            "Metrics size mWidth: " + ScreenUtil.getScreenWidthInMetrics(this)
                .toString() + ", mHeight: " + ScreenUtil.getScreenHeightInMetrics(this)
        )
        Logger.d(
            "DecorView Display size displayWidth: " + window.decorView.width
                .toString() + ", displayHeight: " + window.decorView.height
        )
        // currentWindowMetrics is only available from API 30 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = this.windowManager.currentWindowMetrics
            Logger.d(
                "currentWindowMetrics size width: " + metrics.bounds.width()
                    .toString() + ", height: " + metrics.bounds.height()
            )
        }
    }

    companion object {
        val eventlistener: EventListener? = null
        val KEY_CONFIG: String = "config"
        val LISTENER: String = "listener"
    }
}
