/*
 * Holds the file suffixes; RecordImpl compares the config's extension against them to choose a
 * writer.
 */
package com.wy.audio.record.eunm;

/**
 * 音频后缀
 */
public enum RecordExtension {

PCM(".pcm"), WAV(".wav");

private String value;

RecordExtension(String value) {
	this.value = value;
}

public String getValue() {
	return value;
}

}
