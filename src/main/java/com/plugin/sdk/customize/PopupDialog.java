/*
 * Dialog that shows the text passed to show(text). The text is set after super.show(), because the
 * first show() runs onCreate, which binds tvPopupText; until then the field is null.
 */
package com.plugin.sdk.customize;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.plugin.sdk.base.BaseDialog;
import com.plugin.sdk.utils.MappingDerUtil;

public class PopupDialog extends BaseDialog {

    private Context context;

    private TextView tvPopupText;

    public PopupDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(context, "layout", "xj_popup_layout"));
        // Lets the back key cancel the dialog.
        setCancelable(true);
        bindView();
    }

    private void bindView() {
        tvPopupText = ((TextView) findViewById(MappingDerUtil.getResource(context, "id", "tv_popup_text")));
    }

    private void init(String text) {
        tvPopupText.setText(text);
    }

    /**
     * Each call replaces the text, whether or not the dialog was already showing.
     */
    public void show(String text) {
        super.show();
        init(text);
    }
}
