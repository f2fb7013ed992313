/*
 * Shows msg as a short Toast; like any Toast, it needs a thread with a Looper, normally the main
 * thread.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出短提示
 */
public class ToastUtils {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
