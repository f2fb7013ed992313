/*
 * Shows the privacy agreement page whose address is the PRIVACY_INFO SDK param, with optional
 * title and button texts taken from the same params. initData and initListener use the views that
 * initView binds, so they must run after it. Agreeing stores IS_AGREE_PRIVACY as true in shared
 * preferences and then opens the game Activity. Denying hands the Activity to FastUtils.exitSDK.
 */
package com.fast.mixsdk;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fast.mixsdk.constants.Constants;
import com.fast.mixsdk.supers.FastSuperActivity;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.ResourceUtil;
import com.fast.mixsdk.utils.SharedPrefUtils;

/**
 * 隐私协议界面：显示SDK参数privacyInfo的网页，同意后进入游戏，拒绝则退出
 */
public class PrivacyAgrActivity extends FastSuperActivity {

    /**
     * Bound in initView by resource name; every other method assumes these are already set.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private Button mAgree;
    private Button mDenied;

    @Override
    public int getLayoutById() {
        // The layout is looked up by name at runtime through ResourceUtil, so a renamed layout
        // file breaks this screen without a build error.
        return ResourceUtil.getLayoutId(this, "fast_mixsdk_activity_privacy_agr");
    }

    @Override
    public View getLayoutByView() {
        return null;
    }

    @Override
    protected void initView() {
        mWebView = getView("fast_mixsdk_wv_privacy");
        mProgressBar = getView("fast_mixsdk_privacy_progress_bar");
        mTitle = getView("fast_mixsdk_privacy_tittle");
        mAgree = getView("fast_mixsdk_btn_agree");
        mDenied = getView("fast_mixsdk_btn_denied");
    }

    @Override
    protected void initData() {
        // Title and button texts may be set in the SDK params; otherwise the layout's texts stay.
        setTextFromParams(mTitle, Constants.PRIVACY_TITTLE);
        setTextFromParams(mAgree, Constants.PRIVACY_AGREE_BTN_TEXT);
        setTextFromParams(mDenied, Constants.PRIVACY_DENIED_BTN_TEXT);

        // Links open in this WebView, and the bar shows the loading progress until the page is done.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden, and a later load that reports less progress shows it
                // again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(mParams.getString(Constants.PRIVACY_INFO));
    }

    /**
     * Leaves the layout's text when the key is absent; a present key overwrites it, even with an
     * empty value.
     */
    private void setTextFromParams(TextView view, String key) {
        if (mParams.contains(key)) {
            view.setText(mParams.getString(key));
        }
    }

    @Override
    protected void initListener() {
        mAgree.setOnClickListener(this);
        mDenied.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity; a click on any other view does nothing.
        if (view == mAgree) {
            // The flag is saved before the game Activity is looked up, so it stays stored even if
            // that lookup fails.
            SharedPrefUtils.getInstance().putBoolean(Constants.IS_AGREE_PRIVACY, true);
            startGameActivity();
        } else if (view == mDenied) {
            FastUtils.exitSDK(this);
        }
    }

    /**
     * Opens the game Activity named by the string resource Fast_Game_Activity, as SplashPage does.
     */
    private void startGameActivity() {
        try {
            // When the named class cannot be found, the stack trace is only printed, and finish is
            // skipped, so the privacy screen stays open.
            Class<?> cls = Class.forName(getStringById("Fast_Game_Activity"));
            startActivity(new Intent(this, cls));
            // finish runs only after startActivity returns, so the privacy screen leaves the back
            // stack once the game screen is started.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
