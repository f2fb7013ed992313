/*
 * Full-screen payment dialog that loads the PayBean's QZF URL in a JavaScript-enabled web view,
 * with both title-bar buttons closing it. The Builder stores the PayBean and saves its order
 * number to preferences. Every dismissal starts polling the order's payment result every 10
 * seconds, requests the user's voucher list, and reports -152 to the SDK callback. loadUrl adds a
 * Referer header taken from the PayBean or derived from its URL.
 */
package com.fenmevel.core.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class YLPayDialogFragment extends YLWebViewDialogFragment implements View.OnClickListener {

    private String payUrl;

    private PayBean payBean;

    public YLPayDialogFragment() {
        super();
        setCancelable(true);
        setDialogCancelable(false);
    }

    @Override
    protected int getThemeStyle() {
        return loadStyle("yj_paydialog_nofloating");
    }

    public void setUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //全屏展示
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取布局
        View contentView = inflater.inflate(loadLayout("yl_pay_fragment"), container);
        // 获取字段
        ProgressBar progressBar = ((ProgressBar) contentView.findViewById(loadId("gr_web_load_progress")));
        View errorLayout = contentView.findViewById(loadId("gr_game_error_layout"));
        WebView webView = (WebView) contentView.findViewById(loadId("yl_pay_webview"));

        // 标题
        ImageView mBackBtn = (ImageView) contentView.findViewById(loadId("gr_title_bar_button_left"));
        TextView tvTitle = (TextView) contentView.findViewById(loadId("gr_title_bar_title"));
        ImageView mCloseBtn = (ImageView) contentView.findViewById(loadId("gr_title_bar_button_right"));
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        tvTitle.setText("充值");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //自定义使用了js的webview
        initWebView(errorLayout, webView, progressBar, true);

        //加载支付页面链接
        if (payBean != null) {
            webView.loadUrl(payBean.getQzfUrl());
        }

        return contentView;
    }

    //轮询服务器是否支付成功
    private void seletePayResult() {
        if (payBean != null) {
            Timer timer = new Timer();
            // The first check runs immediately (delay 0), then every 10 × 1000 = 10,000 ms. The
            // Timer is local, so the task holds the only reference to it.
            timer.schedule(new PayTimerTask(timer, payBean.getOut_trade_no()), 0, 10 * 1000);
        }
    }

    public static class Builder {
        private final YLPayDialogFragment ylPayDialogFragment;

        public Builder() {
            this.ylPayDialogFragment = new YLPayDialogFragment();
        }

        public Builder setUrl(String url) {
            ylPayDialogFragment.setUrl(url);
            return this;
        }

        /**
         * payBean must be non-null, because its order number is saved right away.
         */
        public Builder setPayBean(PayBean payBean) {
            ylPayDialogFragment.setPayBean(payBean);
            // 保存订单号
            YLSharePreferences.savePayOrder(Utils.getContext(), payBean.getOut_trade_no());
            return this;
        }

        public YLPayDialogFragment build() {
            return ylPayDialogFragment;
        }
    }

    @Override
    public void onClick(View v) {
        // The two title-bar buttons are told apart by resource id, and both simply dismiss the
        // dialog.
        if (v.getId() == loadId("gr_title_bar_button_left") || v.getId() == loadId("gr_title_bar_button_right")) {
            dismiss();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 轮询支付结果
        seletePayResult();
        UserCenterPresent userCenterPresent = new UserCenterPresent(Utils.getContext());
        userCenterPresent.userVoucherList();
        YLManager.getInstance().sdkCallBack.onPayResult(-152);
    }

    @Override
    public void loadUrl(WebView view, String url) {
        Map<String, String> headers = new HashMap<String, String>();
        // The PayBean's own referer wins when non-empty. Otherwise the top-level domain of the QZF
        // URL is used, and the log line below always prints that derived value.
        if (!TextUtils.isEmpty(payBean.getReferer())) {
            headers.put("Referer", payBean.getReferer());
        } else {
            headers.put("Referer", StringUtils.extractTopLevelDomain(payBean.getQzfUrl()));
        }
        LogUtil.d("Referer:" + StringUtils.extractTopLevelDomain(payBean.getQzfUrl()));
        // Loads the URL it is given, not necessarily the PayBean's, with the chosen Referer
        // header.
        view.loadUrl(url, headers);
    }
}
