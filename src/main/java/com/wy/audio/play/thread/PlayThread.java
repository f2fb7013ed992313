/*
 * Runs one prepare-and-start of playback from position zero off the caller's thread.
 */
package com.wy.audio.play.thread;

import com.wy.audio.play.business.PlayAudio;

/**
 * 音频播放操作线程
 */
public class PlayThread extends Thread {
    @Override
    public void run() {
        super.run();
        PlayAudio.getInstance().startPlay();
    }
}
