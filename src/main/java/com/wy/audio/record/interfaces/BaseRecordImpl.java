/*
 * Default accessors that all read the single config held by RecorderHelp, so every implementer
 * sees and changes the same state. Calling any of them before a config is registered throws
 * through getConfig.
 */
package com.wy.audio.record.interfaces;

import android.media.AudioRecord;

import com.wy.audio.record.RecordConfig;
import com.wy.audio.record.RecorderHelp;
import com.wy.audio.record.date.DateFormat;
import com.wy.audio.record.date.DateUtils;
import com.wy.audio.record.eunm.RecordExtension;
import com.wy.audio.record.eunm.RecordStatus;

public interface BaseRecordImpl {

default AudioRecord getAudioRecord() {
	return getConfig().getAudioRecord();
}

default int getSampleRateValue() {
	return getConfig().getSampleRate().getValue();
}

/**
 * Names resolve to the millisecond, so a recording started within the same second as the last one
 * does not overwrite its file.
 */
default String getAudioFileName() {
	return getConfig().getFileName() +
			DateUtils.longToDate(DateFormat.YYYY_MM_DD_HH_MM_SS + "-SSS") + getExtension();
}

/**
 * Uses the same timestamp pattern as getAudioFileName but always ends in .pcm; it is evaluated
 * separately, so its millisecond part can differ.
 */
default String getPCMAudioFileName() {
	return getConfig().getFileName() +
			DateUtils.longToDate(DateFormat.YYYY_MM_DD_HH_MM_SS + "-SSS") + RecordExtension.PCM.getValue();
}

default RecordConfig getConfig() {
	RecordConfig config = RecorderHelp.getInstance().getConfig();
	if (config == null) {
		// An Error rather than an exception, so catch blocks for IOException or Exception do not
		// absorb it.
		throw new Error("请先执行Recorder#init(RecordConfig)");
	}
	return config;
}

default String getExtension() {
	return getConfig().getExtension();
}

default String getDirPath() {
	return getConfig().getDirPath();
}

default RecordStatus getRecordStatus() {
	return getConfig().getRecordStatus();
}

default AudioCallback getCallback() {
	return getConfig().getCallback();
}

default void setCallback() {
	// When no callback is registered, nothing is called.
	if (getCallback() != null) {
		getCallback().audioCallback(getConfig());
	}
}


}
