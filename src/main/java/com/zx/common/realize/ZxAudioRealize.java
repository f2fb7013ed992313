/*
 * Lazily created singleton, built through the nested holder class, that forwards each audio call
 * to FastZxAudio by posting it through FastMixSDK.runOnMainThread. Every method returns as soon as
 * the work is handed over, with no return value and no error handling of its own.
 */
package com.zx.common.realize;

import android.app.Activity;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.plugin.FastZxAudio;

/**
 * 音频方法实现，交给录音插件FastZxAudio处理。
 * Calls arrive on the Unity thread; each is posted to the main thread, where the permission
 * request, the player and the plugin's toasts belong.
 */
public class ZxAudioRealize {

    /**
     * Loaded only when getInstance first reads it. Class initialization makes that single creation
     * thread-safe.
     */
    private static class Realize {
        private static final ZxAudioRealize instance = new ZxAudioRealize();
    }

    private ZxAudioRealize() {
    }

    public static ZxAudioRealize getInstance() {
        return Realize.instance;
    }

    /**
     * 开始录音
     */
    public void startRecord(Activity activity, int id) {
        // The lambda captures the activity and uses it when the task runs, not when this method is
        // called.
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().startRecord(activity, id));
    }

    /**
     * 结束录音
     */
    public void finishRecord(int id) {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().finishRecord(id));
    }

    /**
     * 播放音频
     */
    public void playRecord(Activity activity, String url, int id) {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().playRecord(activity, url, id));
    }

    /**
     * 暂停播放
     */
    public void pausePlay(int id) {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().pausePlay(id));
    }

    /**
     * 恢复播放
     */
    public void restartPlay(int id) {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().restartPlay(id));
    }

    /**
     * 停止播放
     */
    public void stopPlay(int id) {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().stopPlay(id));
    }

    /**
     * 删除音频文件夹
     */
    public void deleteAudioDir() {
        FastMixSDK.getInstance().runOnMainThread(() -> FastZxAudio.getInstance().deleteAudioDir());
    }
}
