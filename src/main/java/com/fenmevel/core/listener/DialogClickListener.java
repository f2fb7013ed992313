/*
 * Callback for a dialog's left and right buttons, given the clicked view and the dialog.
 */
package com.fenmevel.core.listener;

import android.app.Dialog;
import android.view.View;

public interface DialogClickListener {
    void onLeftButtonClick(View v,Dialog dialog);
    void onRightButtonClick(View v,Dialog dialog);
}
