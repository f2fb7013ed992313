/*
 * Playback states kept in PlayConfig and read by callbacks.
 */
package com.wy.audio.play.eunm;

/**
 * 播放状态类型
 */
public enum PlayStatus {
    START_PLAY,
    PAUSE_PLAY,
    RESTARE_PLAY,
    STOP_PLAY,
    COMPLETE_PLAY
}
