/*
 * ProgressBar that defaults to the horizontal system style, so declaring it in a layout gives a
 * bar without setting a style attribute.
 */
package com.fenmevel.core.view.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载更新进度条（水平，0-100）
 */
public class UpdateProgressBar extends ProgressBar {

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
