/*
 * A borderless, dimmed, nearly opaque progress dialog whose content is one ProgressDialogView. The
 * constructor styles the window and stores the message. onCreate builds the view through
 * updateView, and later updateView calls only swap the text; dismiss lets the view clear itself
 * before the window closes.
 */
package com.fenmevel.core.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.utils.LogUtil;

/**
 * 自定义的进度条
 */
public class CustProgressDialog extends Dialog {
    private static final String TAG = "CustProgressDialog";
    
    /**
     * Text used when the view is first built in onCreate.
     */
    private String message = "";
    private ProgressDialogView progressDialogView;


    public CustProgressDialog(Context context, int theme) {
        this(context, theme, "");
    }

    public CustProgressDialog(Context context) {
        // Theme 0 selects the platform's default dialog theme.
        this(context, 0, "");
    }

    public CustProgressDialog(Context context, String msg) {
        this(context, 0, msg);
    }

    public CustProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        Window window = getWindow();
        // Window features must be requested before any setContentView, and that call only happens
        // later in updateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.alpha = 0.95f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateView(message);
        setCanceledOnTouchOutside(false);
    }

    public void updateView(String msg) {
        // The first call creates the view and makes it the dialog content; later calls only change
        // the text.
        if (progressDialogView == null) {
            progressDialogView = new ProgressDialogView(getContext(), ResLoader.get(getContext()).drawable("yj_head_bg"),
                    ResLoader.get(getContext()).drawable("yj_progressdialog_icon"), msg);
            setContentView(progressDialogView);
        } else {
            progressDialogView.setMessage(msg);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.i(TAG, "onWindowFocusChanged");
        // Gaining focus is swallowed; only a loss of focus reaches the superclass.
        if (hasFocus) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss() {
        // Still null if updateView never ran, for example when the dialog is dismissed before it
        // was shown.
        if (progressDialogView != null) {
            progressDialogView.clear();
        }
        super.dismiss();
    }
}
