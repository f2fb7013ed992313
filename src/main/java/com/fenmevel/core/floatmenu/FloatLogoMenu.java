/*
 * Wraps one FloatView made from the activity. Show, hide and clicks all go to that view, and a
 * click opens its detailed layout. Each call to Builder.setDefault makes a new menu and a new
 * view.
 */
package com.fenmevel.core.floatmenu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.common.ResLoader;
import com.plugin.sdk.customize.FloatView;

/**
 * SDK 浮标：使用 FloatView 作为可拖动的悬浮按钮，点击打开用户中心
 */
public class FloatLogoMenu {

    private final Activity mActivity;

    private final FloatView mFloatView;

    private FloatLogoMenu(Activity activity) {
        mActivity = activity;
        mFloatView = new FloatView(activity, activity);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    public void show() {
        mFloatView.show();
    }

    public void hide() {
        mFloatView.hide();
    }

    /**
     * 红点数量（可用代金券数），布局中有 tv_float_dot 时显示
     */
    public void setDotNum(int num) {
        // The id is looked up by name on each call; if no such view exists, or it is not a
        // TextView, nothing happens.
        View dot = mFloatView.findViewById(ResLoader.get(mActivity).id("tv_float_dot"));
        if (dot instanceof TextView) {
            ((TextView) dot).setText(String.valueOf(num));
            // Zero or a negative count hides the dot, but INVISIBLE still keeps its space in the
            // layout.
            dot.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 打开用户中心
     */
    public void openMenu() {
        mFloatView.showDetailedLayout();
    }

    public static class Builder {

        public FloatLogoMenu setDefault(Activity activity) {
            return new FloatLogoMenu(activity);
        }
    }
}
