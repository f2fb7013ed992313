/*
 * Screen helpers: pixel sizes from the display metrics, a vendor notch check done by reflection,
 * and drawing a dialog's window into a bitmap that can be saved to the media store.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.lang.reflect.Method;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    /**
     * vivo 凹口屏特性值
     */
    private static final int VIVO_NOTCH = 0x00000020;

    public static int getScreenWidth(Context context) {
        // Pixels of the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * vivo 开放的凹口屏检测：android.util.FtFeature.isFeatureSupport(0x20)，非 vivo 设备返回 false
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        try {
            // On devices without this vendor class, loading it throws and the catch returns false.
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将对话框窗口内容绘制成图片
     */
    public static Bitmap snapShotDialog(Activity activity, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Uses the decor view's current size, so the dialog must already be laid out; a width or
        // height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        try {
            // The title carries the current time in milliseconds, so each save differs.
            // insertImage returns the new content URI as text or null, and any exception is only
            // logged.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), "帐号密码");
            LogUtil.d("saveBitmap: " + uri);
        } catch (Exception e) {
            LogUtil.e("保存图片失败", e);
        }
    }
}
