/*
 * Hosts a WebView inside an inflated layout with a navigation bar, a title and cancel buttons, and
 * passes button clicks, JavaScript bridge calls and page events on to an EventListener. The
 * constructor finds every view by resource name, then initWebView sets up the settings, the bridge
 * and both clients. For file uploads, onShowFileChooser keeps the WebView callback in
 * uploadMessage and asks the listener to launch the chooser intent with code 3001. The host then
 * feeds the result into onActivityResult, and onWindowFocusChanged answers null if the callback is
 * still pending. setUIConfig decides which buttons are visible, and release or cancel destroy the
 * WebView.
 */
package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ResourceUtil

/**
 * description: 自定义UI的WebView
 */
class FastWebViewX : FrameLayout, WebView2JSBridge.JSEventListener {

    /**
     * Tags the chooser intent; results carrying any other request code are ignored by
     * receiveActivityResultForUpload.
     */
    private val requestCode = 3001

    private val mWebView: WebView
    private val progressBar: ProgressBar
    private val btnMainCancel: ImageView
    private val viewBar: View
    private val tvTittle: TextView
    private val btnBack: ImageView
    private val btnForward: ImageView
    private val btnRefresh: ImageView
    private val barBtnCancel: ImageView

    /**
     * Holds the title given to setUIConfig; while it is non-blank, page titles from
     * onReceivedTitle do not overwrite tvTittle.
     */
    private var tittle = ""

    /**
     * The pending file-chooser callback; it is cleared after each answer so the same callback is
     * never answered twice.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    private var eventListener: EventListener? = null

    constructor(context: Activity) : this(context, null)

    /**
     * Each lookup ends in !!, so a layout without one of these ids throws NullPointerException
     * here; the bar buttons start GONE until setUIConfig shows them.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        //加载布局
        val rootView =
            View.inflate(context, ResourceUtil.getLayoutId(context, "fast_mixsdk_cus_webview"), this)
        //web容器
        mWebView = rootView.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_wv_cus"))!!
        //进度条
        progressBar =
            rootView.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_wv_progress_bar"))!!
        //取消按钮
        btnMainCancel =
            rootView.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_btn_main_cancel"))!!
        //导航栏部分
        viewBar = rootView.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_webview_bar"))!!
        //导航栏标题
        tvTittle = viewBar.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_tv_tittle"))!!
        //导航栏返回按钮
        btnBack = viewBar.findViewById<ImageView>(
            ResourceUtil.getViewId(
                context,
                "fast_mixsdk_btn_back"
            )
        )!!.apply { visibility = View.GONE }
        //导航栏前进按钮
        btnForward = viewBar.findViewById<ImageView>(
            ResourceUtil.getViewId(
                context,
                "fast_mixsdk_btn_forward"
            )
        )!!.apply { visibility = View.GONE }
        //导航栏刷新按钮
        btnRefresh = viewBar.findViewById<ImageView>(
            ResourceUtil.getViewId(
                context,
                "fast_mixsdk_btn_refresh"
            )
        )!!.apply { visibility = View.GONE }
        //导航栏 取消按钮
        barBtnCancel = viewBar.findViewById<ImageView>(
            ResourceUtil.getViewId(
                context,
                "fast_mixsdk_btn_bar_cancel"
            )
        )!!.apply { visibility = View.GONE }

        //点击事件
        bindBtnClick(btnMainCancel)
        // All five buttons share one listener shape and are told apart by view id inside
        // bindBtnClick.
        bindBtnClick(barBtnCancel)
        bindBtnClick(btnBack)
        bindBtnClick(btnForward)
        bindBtnClick(btnRefresh)

        //初始化WebView
        initWebView()
    }

    /**
     * Resolves the ids by name at click time and compares them with the clicked view's id; a null
     * view gets no listener.
     */
    private fun bindBtnClick(btnView: View?) {
        btnView?.setOnClickListener { view ->
            val id = view.id
            // Both cancel buttons end in the same listener call, which does nothing if
            // setEventListener was never called.
            if (id == ResourceUtil.getViewId(context, "fast_mixsdk_btn_main_cancel") || id == ResourceUtil.getViewId(context, "fast_mixsdk_btn_bar_cancel")) {
                eventListener?.clickCancel()
            } else if (id == ResourceUtil.getViewId(context, "fast_mixsdk_btn_back")) {
                // The history checks make Back at the first page and Forward at the newest page do
                // nothing.
                if (mWebView.canGoBack()) mWebView.goBack()
            } else if (id == ResourceUtil.getViewId(context, "fast_mixsdk_btn_forward")) {
                if (mWebView.canGoForward()) mWebView.goForward()
            } else if (id == ResourceUtil.getViewId(context, "fast_mixsdk_btn_refresh")) {
                mWebView.reload()
            }
        }
    }

    private fun initWebView() {
        // 设置 混合内容模式
        val fastSettings = mWebView.settings
        // Lets http subresources load on https pages, while access to local files stays off.
        fastSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        fastSettings.allowFileAccess = false
        // 设置 支持JS
        fastSettings.javaScriptEnabled = true
        // 设置 以概览模式加载页面
        fastSettings.loadWithOverviewMode = true
        // Combined with overview mode, wide pages are zoomed out to fit the view width.
        fastSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // 是否支持缩放
        fastSettings.setSupportZoom(true)
        // 是否支持Localstorage
        fastSettings.domStorageEnabled = true
        // 添加js交互接口类，并起别名
        mWebView.addJavascriptInterface(WebView2JSBridge(this), "FastWebView")
        // 除了加载网页还有其他操作行为，继承WebViewClient类来处理相关事件
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // Only a failed main-frame load swaps in the bundled error page; failing subresources
            // go to the default handling. The error is logged in both cases.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (request?.isForMainFrame == true) {
                    // 设置本地显示页面
                    view?.loadUrl("file:///android_asset/fast_webview_error_page.html")
                } else super.onReceivedError(view, request, error)
                Logger.e("Receive Error:\ncode: ${error?.errorCode}\ndescription: ${error?.description}", true)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // HTTP error responses are only logged; the page the server returned stays on
                // screen.
                super.onReceivedHttpError(view, request, errorResponse)
                Logger.e("Http Error:\n code: ${errorResponse?.statusCode}", true)
            }

            // http and https links are loaded in this WebView and false is returned; any other
            // scheme, such as tel:123, goes to an external ACTION_VIEW activity and true is
            // returned. A null request turns into the string "null", which takes the external
            // path.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                //页面跳转
                val url = request?.url.toString()
                Logger.d("fast_web: $url")
                if (url.startsWith("https:") || url.startsWith("http:")) {
                    view?.loadUrl(url)
                } else {
                    try {
                        val web = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(web)
                    } catch (throwable: Throwable) {
                        // Covers schemes that no installed app handles, so such a link is dropped
                        // instead of crashing.
                        throwable.printStackTrace()
                    }
                    return true
                }
                return false
            }

        }
        // 辅助 WebView 处理 JS 交谈 对话框 网站图标 网站标题 进度条
        mWebView.webChromeClient = object : WebChromeClient() {

            // A page calling window.close is treated like the cancel button.
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                eventListener?.clickCancel()
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Opens the URL of the WebView that asked for the window in an external activity;
                // the super call returns false, so no new WebView window is created.
                try {
                    val web = Intent(Intent.ACTION_VIEW, Uri.parse(view?.url))
                    context.startActivity(web)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Reaching 100 hides the bar and reports the page finished; any lower value, such
                // as 45, shows the bar and moves it to 45.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                    eventListener?.onPageFinished()
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page's own title is used only when no title was configured.
                if (tittle.isBlank()) tvTittle.text = title
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Logger.i("onShowFileChooser", true)
                // Returning true takes ownership of filePathCallback, so it must later get exactly
                // one onReceiveValue call. With null params the listener gets a null intent.
                uploadMessage = filePathCallback
                val chooserIntent: Intent? = fileChooserParams?.createIntent()
                eventListener?.onShowFileChooser(chooserIntent, requestCode)
                return true
            }
        }
    }

    /**
     * Only an OK result with code 3001 is accepted, and at most one URI is taken from data.data. A
     * missing URI is passed on as null, and a cancelled result returns early, leaving the callback
     * for onWindowFocusChanged.
     */
    private fun receiveActivityResultForUpload(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return
        Logger.i("onActivityResult from FileChooser", true)
        val uri = data?.data
        Logger.i("get uri: $uri", true)
        uploadMessage?.onReceiveValue(uri?.let { arrayOf(it) })
        uploadMessage = null
    }

    /**
     * Destroys the WebView without turning JavaScript off first.
     */
    fun cancel() {
        mWebView.destroy()
    }

    override fun jsInvokeBack() {
        // Navigation from the bridge is posted to the main thread, because the WebView has to be
        // driven from the UI thread.
        FastMixSDK.getInstance().runOnMainThread {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            }
        }
    }

    /**
     * Unlike the other bridge calls, this one is not posted, so the listener runs on the caller's
     * thread.
     */
    override fun jsInvokeCancel() {
        eventListener?.clickCancel()
    }

    override fun jsInvokeForward() {
        FastMixSDK.getInstance().runOnMainThread {
            if (mWebView.canGoForward()) {
                mWebView.goForward()
            }
        }
    }

    override fun jsInvokeRefresh() {
        FastMixSDK.getInstance().runOnMainThread { mWebView.reload() }
    }

    fun loadUrl(url: String) {
        Logger.d("fast_web: $url")
        mWebView.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        receiveActivityResultForUpload(requestCode, resultCode, data)
    }

    /**
     * WebView history is restored only when the saved state is a Bundle.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        (state as? Bundle)?.let { mWebView.restoreState(it) }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // When focus comes back with a callback still pending, for example after the chooser was
        // dismissed, it is answered with null so the page can open a chooser again.
        if (hasWindowFocus) {
            Logger.i("onStart notnull")
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     * JavaScript is turned off before the destroy call.
     */
    fun release() {
        mWebView.settings.javaScriptEnabled = false
        mWebView.destroy()
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    /**
     * Passing false leaves the current background as it is.
     */
    fun setTransparent(transparent: Boolean) {
        if (transparent) mWebView.setBackgroundColor(0x00000000)
    }

    /**
     * A blank title keeps the earlier one, and the floating cancel button is always reset to
     * hidden first. With the bar shown, each listed name makes its button visible; unknown names
     * are ignored and buttons shown earlier are never hidden. With displayBar false and
     * ["CANCEL"], the bar hides and only the floating cancel button shows.
     */
    fun setUIConfig(tittle: String, displayBar: Boolean, isFull: Boolean, displayBtns: List<String>) {
        if (tittle.isNotBlank()) {
            this.tittle = tittle
            tvTittle.text = tittle
        }
        //取消按钮恢复默认
        btnMainCancel.visibility = View.GONE
        if (displayBar) {
            viewBar.visibility = View.VISIBLE
            for (btn in displayBtns)
                when(btn){
                    "BACK" -> btnBack.visibility = View.VISIBLE
                    "FORWARD" -> btnForward.visibility = View.VISIBLE
                    "REFRESH" -> btnRefresh.visibility = View.VISIBLE
                    "CANCEL" -> barBtnCancel.visibility = View.VISIBLE
                    else -> {}
                }
        } else {
            viewBar.visibility = View.GONE
            //只有取消按钮
            if (displayBtns.contains("CANCEL")) btnMainCancel.visibility = View.VISIBLE
        }
    }

    /**
     * Only turns JavaScript off; the loaded page and its history stay.
     */
    fun stop() {
        mWebView.settings.javaScriptEnabled = false
    }

    /**
     * description: WebView事件回调
     */
    interface EventListener {

        /**
         * Called for both cancel buttons, for window.close and for the bridge's cancel call.
         */
        fun clickCancel()

        /**
         * Fires each time progress reaches 100.
         */
        fun onPageFinished()

        /**
         * The host should start this intent for a result and pass the result back through
         * onActivityResult with the same request code.
         */
        fun onShowFileChooser(intent: Intent?, requestCode: Int)

    }
}
