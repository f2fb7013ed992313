/*
 * Two-step prompt for deleting an account. The cancel view closes the dialog. The confirm view
 * opens a system AlertDialog that asks for final confirmation and closes this dialog at once. Only
 * that AlertDialog's positive button starts the request, through PresenterImpl with this object as
 * its AccountInformationView. The view callback addAccountCancellation shows a toast and logs the
 * user out through YLAPI.
 */
package com.plugin.sdk.customize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.plugin.sdk.base.BaseDialog;
import com.plugin.sdk.persenter.PresenterImpl;
import com.plugin.sdk.utils.MappingDerUtil;
import com.plugin.sdk.view.AccountInformationView;

public class AccountCancellationDialog extends BaseDialog implements View.OnClickListener, AccountInformationView {
    private Context context;
    private TextView accountCancelCancellation;
    private TextView accountConfirmCancellation;
    private boolean isPrompt = true;

    public AccountCancellationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through MappingDerUtil.
        setContentView(MappingDerUtil.getResource(context, "layout", "xj_account_cancellation_layout"));
        setCancelable(true);
        bindView();
    }

    private void bindView() {
        accountCancelCancellation = ((TextView) findViewById(MappingDerUtil.getResource(context, "id", "tv_account_cancel_cancellation")));
        accountConfirmCancellation = ((TextView) findViewById(MappingDerUtil.getResource(context, "id", "tv_account_confirm_cancellation")));
        accountCancelCancellation.setOnClickListener(this);
        accountConfirmCancellation.setOnClickListener(this);
    }

    @Override
    public void show() {
        // show() does nothing while isPrompt is false; the field starts as true.
        if (isPrompt) {
            super.show();
        }
    }

    /**
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v == accountCancelCancellation) {
            dismiss();
        }
        if (v == accountConfirmCancellation) {
            // The confirmation is a separate window built on the activity held by YLManager, so
            // the dismiss() below leaves it on screen.
            AlertDialog.Builder dialog = new AlertDialog.Builder(YLManager.getInstance().getActivity());
            dialog.setTitle("温馨提示");
            dialog.setMessage("是否确认要注销该账号？");
            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    // Passing this object as the view lets the presenter report back through
                    // addAccountCancellation.
                    new PresenterImpl().loadAccountCancellation(AccountCancellationDialog.this);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
            dismiss();
        }
    }

    @Override
    public void addAccountCancellation() {
        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
        YLAPI.getInstance().logout(YLManager.getInstance().getActivity());
    }
}
