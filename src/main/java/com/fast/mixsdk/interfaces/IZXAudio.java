/*
 * Declares an optional audio plugin for recording, playback control and clearing stored audio,
 * with calls keyed by a gcid. Every method has an empty default, so an implementation overrides
 * only what it supports.
 */
package com.fast.mixsdk.interfaces;

import android.app.Activity;

public interface IZXAudio extends IPlugin {

    /**
     * Plugin type value for this interface, next to IUser's PLUGIN_TYPE of 1.
     */
    int ZX_AUDIO_TYPE = 30;

    /**
     * 清理录音文件
     */
    default void clearAudioFile() {

    }

    /**
     * 删除存储语音文件的目录
     */
    default void deleteAudioDir() {

    }

    /**
     * 开始录音
     */
    default void startRecord(Activity context, int gcid) {

    }

    /**
     * 结束录音
     */
    default void finishRecord(int gcid) {

    }

    /**
     * 播放语音方法
     */
    default void playRecord(Activity context, String path, int gcid) {

    }

    /**
     * 暂停播放
     */
    default void pausePlay(int gcid) {

    }

    /**
     * 恢复播放
     */
    default void restartPlay(int gcid) {

    }

    /**
     * 停止播放
     */
    default void stopPlay(int gcid) {

    }

}
