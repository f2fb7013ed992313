/*
 * Non-cancellable dialog that shows a name and an ID card number in the base dialog's layout.
 * setupView finds both text views and wires the left title button, setData fills them, and that
 * button reopens the user center and then dismisses the dialog.
 */
package com.plugin.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJBaseDialog;

public class RealNameDialog extends YJBaseDialog implements View.OnClickListener {
    private TextView tvRealName;    // 姓名
    private TextView tvRealIdCard;    // 身份证号码
    private View btnBack;

    public RealNameDialog(Context context) {
        super(context);
        // Back press and outside taps cannot close it.
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("xj_view_real_name_layout");
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("yj_fcm_title"));

        tvRealName = contentView.findViewById(loadId("tv_real_name"));
        tvRealIdCard = contentView.findViewById(loadId("tv_real_idCard"));

        btnBack = contentView.findViewById(getLeftButtonId());
        // The left button may be missing from the layout, so the listener is attached only when it
        // is found.
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Needs setupView to have run first, since the views are assigned only there; otherwise this
     * throws NullPointerException.
     */
    public void setData(String realName, String realIdCard) {
        tvRealName.setText(realName);
        tvRealIdCard.setText(realIdCard);
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            YLManager.getInstance().openUsercenter();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
