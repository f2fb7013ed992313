/*
 * Shows a one-button notice dialog built from a named layout and style. onCreate inflates the
 * layout, finds the title, message and button, and wires the button to report 0 to the listener
 * and then dismiss. The setters have no effect until the dialog has been created by showing it.
 */
package com.fast.mixsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fast.mixsdk.utils.ResourceUtil;

public class SingleBtnDialog extends Dialog {

    private Activity mContext;
    private CustomClickListener mListener;
    private TextView titleTv;
    private TextView messageTv;
    private Button btn;

    /**
     * A null listener leaves mListener null, so the button only dismisses the dialog.
     */
    public SingleBtnDialog(final Activity context, CustomClickListener listener) {
        super(context, ResourceUtil.getStyle(context, "fast_mixsdk_custom_dialog_style"));
        mContext = context;
        if (listener != null) {
            this.mListener = listener;
        }
    }

    /**
     * The only button reports index 0, the same value as the left button of DoubleBtnDialog. It
     * must be wired after initView has found it.
     */
    private void initListener() {
        btn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(0);
            }
            this.dismiss();
        });
    }

    private void initView() {
        titleTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_single_btn_dialog_title"));
        messageTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_single_btn_dialog_msg"));
        btn = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_single_btn_dialog_btn"));
    }

    /**
     * The layout must be set before the lookups, and the lookups before the listener is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutId(mContext, "fast_mixsdk_single_btn_dialog"));
        // Outside touches are ignored, but the back key can still cancel the dialog without
        // calling the listener.
        this.setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    /**
     * Before onCreate has run, btn is null and this call is silently ignored.
     */
    public void setBtnText(String text) {
        if (btn != null) {
            btn.setText(text);
        }
    }

    public void setMessage(String msg) {
        if (messageTv != null) {
            messageTv.setText(msg);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }
}
