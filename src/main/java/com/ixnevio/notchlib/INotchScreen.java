package com.ixnevio.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import com.fast.mixsdk.notch.util.net.CallBack;

import java.util.List;

public interface INotchScreen {

    boolean hasNotch(Activity activity);

    void setDisplayInNotch(Activity activity, CallBack callBack);

    void getNotchRect(Activity activity, NotchSizeCallback callback);

    /**
     * The notch areas, or null when they are not known.
     */
    interface NotchSizeCallback {
        void onResult(List<Rect> notchRects);
    }
}
