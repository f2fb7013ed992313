/*
 * Shows the page set by setUrl, which must run before the view is created, in a dialog with a
 * progress bar and an error layout. getContentView inflates the layout, finds its three views by
 * name, passes them to initWebView with JavaScript on, and then loads the url.
 */
package com.fenmevel.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 用户协议 / 隐私政策网页，关闭按钮 df_btn_dialog_cancel 由基类处理
 */
public class YLRegisterAgreementDialogFragment extends YLWebViewDialogFragment {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(loadLayout("yl_register_agreement"), container);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(loadId("gr_web_load_progress"));
        View errorLayout = contentView.findViewById(loadId("gr_game_error_layout"));
        WebView webView = (WebView) contentView.findViewById(loadId("yl_agreement_webview"));
        initWebView(errorLayout, webView, progressBar, true);
        loadUrl(webView, url);
        return contentView;
    }
}
