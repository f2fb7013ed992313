/*
 * Sets up a WebView for subclasses. One WebViewClient routes links and toggles the error layout,
 * and one WebChromeClient drives the progress bar. Subclasses call initWebView with their views
 * before loading a page. Links inside the page go back through loadUrl, so an override of loadUrl
 * also covers clicked links.
 */
package com.fenmevel.core.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ToastUtils;

/**
 * 带 WebView 的对话框基类：页面内跳转经 loadUrl(view, url)，加载进度显示在进度条，加载失败显示错误布局，
 * 非 http(s) 链接（支付应用等）交给系统打开。
 */
public abstract class YLWebViewDialogFragment extends YLBaseFragment {

    /**
     * @param errorLayout 加载失败时显示的布局
     * @param webView     WebView
     * @param progressBar 加载进度条
     * @param enableJs    是否启用 js
     */
    protected void initWebView(final View errorLayout, WebView webView, final ProgressBar progressBar, boolean enableJs) {
        webView.getSettings().setJavaScriptEnabled(enableJs);
        // DOM storage follows the same flag as JavaScript, so both are on or both are off.
        webView.getSettings().setDomStorageEnabled(enableJs);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(view, url);
                    return true;
                }
                // 支付宝、微信等应用的链接
                try {
                    // If no app handles the link, startActivity throws, and the user sees a toast
                    // instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtil.e("打开链接失败: " + url);
                    ToastUtils.toastShow(getActivity(), "请先安装对应的应用");
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load hides the error layout, so a later successful page clears an
                // earlier error.
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("网页加载失败: " + errorCode + " " + description);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again on the next progress value below it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 加载链接，子类可加请求头
     */
    public void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }
}
