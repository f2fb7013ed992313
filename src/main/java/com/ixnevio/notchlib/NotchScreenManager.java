/*
 * Lazily created singleton that holds one AndroidDefaultNotchScreen and forwards setDisplayInNotch
 * to it with the same activity and callback.
 */
package com.ixnevio.notchlib;

import android.app.Activity;

import com.fast.mixsdk.notch.util.net.CallBack;
import com.ixnevio.notchlib.impl.AndroidDefaultNotchScreen;

/**
 * Entry of the notch library; hands the calls to the notch screen implementation.
 */
public class NotchScreenManager {

    private static NotchScreenManager instance;
    /**
     * Fixed when the manager is created, so every call goes to this one implementation.
     */
    private final INotchScreen notchScreen = new AndroidDefaultNotchScreen();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        return instance;
    }

    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        notchScreen.setDisplayInNotch(activity, callBack);
    }
}
