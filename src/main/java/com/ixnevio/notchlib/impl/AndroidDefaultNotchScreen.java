/*
 * Fallback notch handler for devices with no vendor-specific support: it reports that every device
 * has a notch, confirms the display-in-notch request after a fixed delay, and gives no notch
 * rectangle.
 */
package com.ixnevio.notchlib.impl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fast.mixsdk.notch.util.net.CallBack;
import com.ixnevio.notchlib.INotchScreen;

public  class AndroidDefaultNotchScreen  implements INotchScreen{

    @Override
    public boolean hasNotch(Activity activity){
        return true;
    }


    /**
     * 延迟 500ms 后回调 "true"
     */
    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        Log.d("Notch", "setDisplayInNotch android");
        // new Handler() uses the Looper of the calling thread, so this must run on a thread that
        // has one, such as the UI thread; the callback then runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.callBack("true");
            }
        }, 500);

    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        // A null result tells the caller that no rectangle is known, so callers must check for
        // null before reading any size.
        callback.onResult(null);
    }
}
