/*
 * Reads screen sizes from the activity's default display and scales views from a 1280x720 design
 * to it. calculateViewSize stores one factor in a static field that autoScaleView then applies, so
 * it must run first; until then the factor is 1 and views keep their sizes.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes, and scaling of a layout designed for a 1280x720 screen to the current one.
 */
public class ScreenUtil {
    private static final int DESIGN_LONG = 1280;
    private static final int DESIGN_SHORT = 720;
    /**
     * Shared by all views and activities, and replaced on each calculateViewSize call.
     */
    private static float scale = 1f;

    public static int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static int getScreenWidthInMetrics(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeightInMetrics(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** Works out the scale of the current screen against the design size, in its orientation. */
    public static void calculateViewSize(Activity activity) {
        int width = getScreenWidthInMetrics(activity);
        int height = getScreenHeightInMetrics(activity);
        // A square screen counts as landscape.
        boolean landscape = width >= height;
        float scaleX = width / (float) (landscape ? DESIGN_LONG : DESIGN_SHORT);
        float scaleY = height / (float) (landscape ? DESIGN_SHORT : DESIGN_LONG);
        // The smaller ratio keeps the whole design on screen: 1920x1080 gives 1.5 on both axes,
        // while 2400x1080 gives 1.875 and 1.5, so 1.5 is taken.
        scale = Math.min(scaleX, scaleY);
    }

    /** Scales the view's fixed sizes and paddings by the scale that calculateViewSize found. */
    public static void autoScaleView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
            // and stay as they are.
            if (params.width > 0) {
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
            view.setLayoutParams(params);
        }
        // Each scaled padding is truncated toward zero.
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
    }
}
