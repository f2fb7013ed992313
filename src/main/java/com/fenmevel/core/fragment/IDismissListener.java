/*
 * Callback for a dialog closing, carrying the id of the button that closed it.
 */
package com.fenmevel.core.fragment;

import android.content.DialogInterface;

public interface IDismissListener {
    public void onDismiss(DialogInterface dialog, int buttonId);
}
