/*
 * Wraps AudioFormat PCM encodings; setConfig passes getValue to AudioRecord as its audio format.
 */
package com.wy.audio.record.eunm;

import android.media.AudioFormat;

/**
 * 采样精度 位宽
 */
public enum RecordSamplingBit {

AUDIO_8Bit(AudioFormat.ENCODING_PCM_8BIT),
AUDIO_16Bit(AudioFormat.ENCODING_PCM_16BIT);

private int encoding;

RecordSamplingBit(int encoding) {
	this.encoding = encoding;
}

public int getValue() {
	return encoding;
}

}
