/*
 * Dialog subclass that adds nothing but a constructor handing the caller's theme to Dialog.
 */
package com.plugin.sdk.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 插件层弹窗的基类，主题由调用方传入
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
