package com.wy.audio.record.eunm;

import android.media.AudioFormat;

/**
 * 声道
 *
 * @desc <p>一般录音用不到双声道，因为占内存，如果要录制很好的音乐的话，就需要双声道，比较占内存</p>
 */
public enum RecordChannel {

AUDIO_CHANNEL_ONE(AudioFormat.CHANNEL_IN_MONO),
AUDIO_CHANNEL_TWO(AudioFormat.CHANNEL_IN_STEREO),
CHANNEL_IN_STEREO(AudioFormat.CHANNEL_IN_STEREO);

/**
 * Holds an AudioFormat channel mask that is passed to AudioRecord.
 */
private int channelMask;

RecordChannel(int channelMask) {
	this.channelMask = channelMask;
}

public int getValue() {
	return channelMask;
}

}
