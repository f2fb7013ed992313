/*
 * Shows a progress dialog with a message line, a progress bar and a percentage label, built from a
 * named layout and style. Once it is shown, callers push updates through setProgress and setTips.
 */
package com.fast.mixsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fast.mixsdk.utils.ResourceUtil;

public class ProgressDialog extends Dialog {

    private TextView msgTv;
    private ProgressBar progressBar;
    private TextView progressTv;
    /**
     * The owning activity, used to look up the layout and view ids by name.
     */
    private Activity mContext;

    public ProgressDialog(final Activity context) {
        super(context, ResourceUtil.getStyle(context, "fast_mixsdk_custom_dialog_style"));
        mContext = context;
    }

    private void initView() {
        msgTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_progress_dialog_progress_msg"));
        progressBar = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_progress_dialog_progress_bar"));
        progressTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_progress_dialog_progress_tv"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up only after this, so setProgress and setTips do nothing before
        // the dialog is first shown.
        this.setContentView(ResourceUtil.getLayoutId(mContext, "fast_mixsdk_progress_dialog"));
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Takes a percentage. The bar gets the value truncated to an int, while the label keeps two
     * decimals: 45.678 gives a bar value of 45 and the text "45.68%". String.format uses the
     * default locale, so the decimal separator can be a comma.
     */
    public void setProgress(float progress) {
        if (progressBar != null) {
            progressBar.setProgress((int) progress);
        }
        if (progressTv != null) {
            progressTv.setText(String.format("%.2f", progress) + "%");
        }
    }

    public void setTips(String tips) {
        if (msgTv != null) {
            msgTv.setText(tips);
        }
    }
}
