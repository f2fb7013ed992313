/*
 * Holds sample rates in Hz, which are passed to AudioRecord and to the WAV header.
 */
package com.wy.audio.record.eunm;

/**
 * 音频采样率
 *
 * @desc 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
 * <p>  采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级，22.05KHz只能达到FM广播的声音品质</p>
 * <p> 44.1KHz则是理论上的CD音质界限，48KHz则更加精确一些
 * 对于高于48KHz的采样频率人耳已无法辨别出来了，所以在电脑上没什么意义。</p>
 */
public enum RecordSampleRate {

RATE_8000_PHONE(8000),
RATE_11025(11025),
RATE_16000_VOICE(16000),
RATE_22050(22050),
RATE_44100_WAV(44100),
/**
 * Three constants (RATE_44100_WAV, RATE_MP3 and RATE_44100_OGG) all return 44100, and
 * RATE_44800_AAC returns 48000.
 */
RATE_MP3(44100),
RATE_44800_AAC(48000),
RATE_44100_OGG(44100),
RATE_96000(96000);

private int rate;

RecordSampleRate(int rate) {
	this.rate = rate;
}

public int getValue() {
	return rate;
}

}
