/*
 * Default MediaPlayer operations behind playback, each reading the player from the shared config;
 * pause, stop and a failed start notify the callback, while a successful start does not call it
 * here.
 */
package com.wy.audio.play.interfaces;

import android.util.Log;

import java.io.IOException;

/**
 * Player接口约束类
 */
public interface PlayerImpl extends PlayAudioImpl, BasePlayImpl {
    @Override
    default void pausePlay() {
        getMediaPlayer().pause();
        setCallback(getConfig());
    }

    default void release() {
        getMediaPlayer().release();
        getConfig().setMediaPlayer(null);
        getPlayThread().interrupt();
    }

    @Override
    default void restartPlay() {
        // The position is read before reset, then the file is reloaded and playback seeks back,
        // e.g. paused at 12000 ms resumes at 12000 ms.
        startPlay(getMediaPlayer().getCurrentPosition());
    }

    @Override
    default void startPlay() {
        startPlay(0);
    }

    default void startPlay(int seekTo) {
        try {
            getMediaPlayer().reset();
            getMediaPlayer().setDataSource(getFilePath());
            getMediaPlayer().prepare();// 准备启动播放
            getMediaPlayer().seekTo(seekTo);//从指定位置开始播放
            getMediaPlayer().start();
        } catch (IOException e) {
            Log.w("TAG_AA", "播放失败");
            setCallback(getConfig());
        }
    }

    @Override
    default void stopPlay() {
        getMediaPlayer().stop();
        setCallback(getConfig());
    }
}
