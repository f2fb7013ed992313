/*
 * setConfig builds the AudioRecord from the config's rate, channel and encoding, then registers
 * the config with RecorderHelp. writeContent creates the output file, hands off to the PcmFile or
 * WvaFile singleton, blocks until that writer's loop ends, and then fires the callback.
 */
package com.wy.audio.record.interfaces;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;

import com.wy.audio.record.RecordConfig;
import com.wy.audio.record.RecorderHelp;
import com.wy.audio.record.business.PcmFile;
import com.wy.audio.record.business.WvaFile;
import com.wy.audio.record.eunm.RecordExtension;
import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.utils.FileUtils;

import java.util.Objects;

public interface RecordImpl extends BaseRecordImpl {

/**
 * 开始录制(线程处理录制的业务写入指定类型文件)
 */
void startRecord();

/**
 * 保存文件
 */
void finishRecord();

/**
 * 暂停录制
 */
void pauseRecord();

/**
 * 中断录制
 */
void cancelRecord();

/**
 * 重新录制
 */
void restartRecord();

/**
 * 初始化录制配置
 *
 * @param config 配置
 */
default void setConfig(RecordConfig config) {

	// The same size is stored in the config and reused by the writers as the length of each read
	// buffer.
	int minBufferSize = AudioRecord.getMinBufferSize(config.getSampleRate().getValue(),
			config.getChannel().getValue(), config.getBit().getValue());

	// Without the RECORD_AUDIO permission, it returns before anything is registered, so
	// RecorderHelp's config is left unchanged.
	if (ActivityCompat.checkSelfPermission(config.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
		return;
	}
	AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, config.getSampleRate().getValue(),
			config.getChannel().getValue(), config.getBit().getValue(), minBufferSize);

	config.setMinBufferSize(minBufferSize)
			.setAudioRecord(audioRecord)
			.setDirPath(FileUtils.createDir(config.getDirPath()))
			.setRecordStatus(RecordStatus.STATUS_READY);

	// Must come last so getConfig in the default methods returns this fully populated config.
	RecorderHelp.getInstance().refreshConfig(config);
}

default void writeContent() {

	getConfig().setAudioFile(FileUtils.createFile(getConfig().getDirPath(), getAudioFileName()))
			.setStartRecordTime(System.currentTimeMillis());

	// Any extension other than WAV falls back to PCM.
	if (Objects.equals(getExtension(), RecordExtension.PCM.getValue())) {
		PcmFile.getInstance().writeContent();
	} else if (Objects.equals(getExtension(), RecordExtension.WAV.getValue())) {
		WvaFile.getInstance().writeContent();
	} else {
		PcmFile.getInstance().writeContent();
	}

	// Reached only after the writer returns, by which point flush has stopped the recorder and
	// finalised the file.
	setCallback();

}


}
