/*
 * Prompt that the user can silence for the lifetime of this instance. isPrompt starts as true and
 * gates show(). Pressing the confirm area records the checkbox state and dismisses the dialog, so
 * after a confirm with the box ticked, later show() calls do nothing.
 */
package com.plugin.sdk.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.plugin.sdk.base.BaseDialog;
import com.plugin.sdk.utils.MappingDerUtil;

public class ShakeItDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private CheckBox cbShakeIt;
    private LinearLayout llShakeItConfirm;

    private boolean isPrompt = true;

    public ShakeItDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(context, "layout", "xj_shake_it_layout"));
        setCancelable(true);
        bindView();
    }

    private void bindView() {
        cbShakeIt = ((CheckBox) findViewById(MappingDerUtil.getResource(context, "id", "cb_shake_it")));
        llShakeItConfirm = ((LinearLayout) findViewById(MappingDerUtil.getResource(context, "id", "ll_shake_it_confirm")));
        llShakeItConfirm.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (isPrompt) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A ticked box sets isPrompt to false and an unticked box sets it to true. The choice
        // lives only in this field, so a new ShakeItDialog prompts again.
        isPrompt = cbShakeIt.isChecked() ? false : true;
        dismiss();
    }
}
