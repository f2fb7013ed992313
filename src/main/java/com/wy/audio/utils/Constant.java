package com.wy.audio.utils;

import com.fast.mixsdk.FastMixSDK;

/**
 * 常量
 */
public class Constant {

    /**
     * 录音存放目录: the app's own external files dir, writable without extra permission on every
     * Android version. Read the first time recording or cleaning is asked for, when the game
     * Activity is already known to FastMixSDK.
     */
    public static final String audioSaveDir = FastMixSDK.getInstance().getContext().getExternalFilesDir("zxAudio").getPath();
}
