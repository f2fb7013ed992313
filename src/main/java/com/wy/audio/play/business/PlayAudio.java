/*
 * Singleton that takes all player behaviour from the PlayerImpl defaults, adding only lazy
 * holder-based creation.
 */
package com.wy.audio.play.business;

/**
 * 音频播放类 应执行在子线程
 */
public class PlayAudio implements com.wy.audio.play.interfaces.PlayerImpl {
    private static class PlayerImpl {
        private static final PlayAudio Instance = new PlayAudio();
    }

    private PlayAudio() {
    }

    public static PlayAudio getInstance() {
        return PlayerImpl.Instance;
    }

}
