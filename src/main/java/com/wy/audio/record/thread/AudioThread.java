package com.wy.audio.record.thread;

import com.wy.audio.record.RecorderHelp;

/**
 * 音频录制操作线程
 */
public class AudioThread extends Thread {
@Override
public void run() {
	// Runs the blocking read-and-write loop off the calling thread until the status leaves START.
	super.run();
	RecorderHelp.getInstance().writeContent();
}
}
