/*
 * Shows a two-button confirmation dialog built from a named layout and style. onCreate inflates
 * the layout, finds the title, message and two buttons, and wires each button to report its index
 * to the listener and then dismiss. The text setters only work after the dialog has been shown,
 * because the views are looked up in onCreate.
 */
package com.fast.mixsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fast.mixsdk.utils.ResourceUtil;

public class DoubleBtnDialog extends Dialog {

    private Activity mContext;
    private CustomClickListener mListener;
    private TextView titleTv;
    private TextView messageTv;
    private Button leftBtn;
    private Button rightBtn;

    /**
     * A null listener is allowed. The buttons then just dismiss the dialog without reporting
     * anything.
     */
    public DoubleBtnDialog(final Activity context, CustomClickListener listener) {
        super(context, ResourceUtil.getStyle(context, "fast_mixsdk_custom_dialog_style"));
        mContext = context;
        if (listener != null) {
            this.mListener = listener;
        }
    }

    /**
     * The left button reports 0 and the right button reports 1. The listener runs before dismiss,
     * so its code sees the dialog still open. This must run after initView, or the buttons are
     * still null.
     */
    private void initListener() {
        leftBtn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(0);
            }
            this.dismiss();
        });
        rightBtn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(1);
            }
            this.dismiss();
        });
    }

    private void initView() {
        titleTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_double_btn_dialog_title"));
        messageTv = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_double_btn_dialog_msg"));
        leftBtn = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_double_btn_dialog_left_btn"));
        rightBtn = this.findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_double_btn_dialog_right_btn"));
    }

    /**
     * The order matters: the content view must be set before findViewById can find anything, and
     * the listeners need the views that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutId(mContext, "fast_mixsdk_double_btn_dialog"));
        // Touching outside does not close the dialog, but the back key can still cancel it. That
        // path does not call the listener.
        this.setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    /**
     * If this is called before the first show(), leftBtn is still null and the text is dropped
     * without error.
     */
    public void setLeftBtnText(String text) {
        if (leftBtn != null) {
            leftBtn.setText(text);
        }
    }

    public void setMessage(String msg) {
        if (messageTv != null) {
            messageTv.setText(msg);
        }
    }

    public void setRightBtnText(String text) {
        if (rightBtn != null) {
            rightBtn.setText(text);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }
}
