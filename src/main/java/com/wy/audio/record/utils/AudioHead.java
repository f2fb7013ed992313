package com.wy.audio.record.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * WAV 文件头
 */
public class AudioHead {

/**
 * The 44-byte RIFF/WAVE header for 16-bit PCM, little-endian. Always the same length, so a
 * placeholder written with length 0 can be overwritten in place once the data length is known.
 *
 * @param totalAudioLen 音频数据长度（不含头）
 * @param sampleRate    采样率
 * @param channels      声道数
 */
public static byte[] generateWavFileHeader(long totalAudioLen, int sampleRate, int channels) {
	ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
	header.put("RIFF".getBytes(StandardCharsets.US_ASCII));
	header.putInt((int) (totalAudioLen + 36));
	header.put("WAVE".getBytes(StandardCharsets.US_ASCII));
	header.put("fmt ".getBytes(StandardCharsets.US_ASCII));
	header.putInt(16);
	header.putShort((short) 1);
	header.putShort((short) channels);
	header.putInt(sampleRate);
	header.putInt(sampleRate * channels * 2);
	header.putShort((short) (channels * 2));
	header.putShort((short) 16);
	header.put("data".getBytes(StandardCharsets.US_ASCII));
	header.putInt((int) totalAudioLen);
	return header.array();
}

}
