/*
 * Receives the shared playback config after state changes or failures.
 */
package com.wy.audio.play.interfaces;

import com.wy.audio.play.PlayConfig;

/**
 * 播放回调类
 */
public interface PlayCallBack {
    void playCallBack(PlayConfig config);
}
