/*
 * Non-cancellable dialog that shows the account name and user id in the base dialog's layout.
 * setupView finds both text views and wires the left title button, setData fills them, and that
 * button reopens the user center and then dismisses the dialog.
 */
package com.plugin.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.YJBaseDialog;

public class UserDataDialog extends YJBaseDialog implements View.OnClickListener {
    private TextView tvAccount;     //  账号
    private TextView tvUserId;      //  userid
    private View btnBack;

    public UserDataDialog(Context context) {
        super(context);
        // Back press and outside taps cannot close it.
        setCancelable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("xj_view_user_data");
    }

    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("xj_personal_center_user_data"));

        tvAccount = contentView.findViewById(loadId("xj_tv_account_dialog"));
        tvUserId = contentView.findViewById(loadId("xj_tv_user_id"));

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
    public void setData(String userAccount, String userUid) {
        tvAccount.setText(userAccount);
        tvUserId.setText(userUid);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            YLManager.getInstance().openUsercenter();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
