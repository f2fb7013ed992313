/*
 * Turns a resource name and type into an id through Resources.getIdentifier, always looking in the
 * calling context's own package.
 */
package com.fast.mixsdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and callers get that 0
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
