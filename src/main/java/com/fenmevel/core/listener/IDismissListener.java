package com.fenmevel.core.listener;

import android.content.DialogInterface;

/**
 * 关闭窗口监听器
 */
public interface IDismissListener {
    /**
     * Receives the dismissed dialog and an int buttonId, whose values are chosen by the code that
     * calls it.
     */
    void onDismiss(DialogInterface dialogInterface, int buttonId);
}
