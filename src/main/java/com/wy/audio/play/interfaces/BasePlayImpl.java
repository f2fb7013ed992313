/*
 * Default accessors that reach the shared playback config through the PlayAudioHelp singleton;
 * implementers inherit them, while PlayAudioHelp overrides getConfig to return its own field, so
 * its calls see null instead of an Error.
 */
package com.wy.audio.play.interfaces;

import android.app.Activity;
import android.media.MediaPlayer;

import com.wy.audio.play.PlayAudioHelp;
import com.wy.audio.play.PlayConfig;
import com.wy.audio.play.thread.PlayThread;

/**
 * Base Player接口约束类
 */
public interface BasePlayImpl {
    default Activity getActivity() {
        return getConfig().getActivity();
    }

    /**
     * 获取播放回调接口类
     */
    default PlayCallBack getCallback() {
        return getConfig().getCallBack();
    }

    /**
     * 获取config
     */
    default PlayConfig getConfig() {
        PlayConfig config = PlayAudioHelp.getInstance().getConfig();
        // An Error, not an Exception, so catch (Exception) blocks do not absorb a call made before
        // init.
        if (config == null) {
            throw new Error("请先执行Play#init(PlayConfig)");
        }
        return config;
    }

    /**
     * 获取播放路径
     */
    default String getFilePath() {
        return getConfig().getFilePath();
    }

    default MediaPlayer getMediaPlayer() {
        return getConfig().getMediaPlayer();
    }

    /**
     * 获取播放线程实例
     */
    default PlayThread getPlayThread() {
        return getConfig().getPlayThread();
    }

    /**
     * 执行回调
     */
    default void setCallback(final PlayConfig config) {
        // With no callback set, the notification is skipped.
        if (getCallback() != null) {
            getCallback().playCallBack(config);
        }
    }
}
