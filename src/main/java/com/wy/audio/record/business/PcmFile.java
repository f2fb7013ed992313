package com.wy.audio.record.business;

import android.media.AudioRecord;

import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.FileImpl;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PCM 格式音频Impl
 *
 */
public class PcmFile implements FileImpl {

private PcmFile() {
}

/**
 * Holder-class idiom: the instance is created on the first call, and class initialization makes
 * that creation thread-safe.
 */
public static PcmFile getInstance() {
	return Pcm.instance;
}

/**
 * 单文件写入
 *
 * @throws IOException e
 */
@Override
public void singleFile() throws IOException {
	FileOutputStream fos = new FileOutputStream(getConfig().getAudioFile());
	int bufferSize = getConfig().getMinBufferSize();
	byte[] byteBuffer = new byte[bufferSize];
	// Loops until another thread moves the status away from STATUS_START; each read blocks until a
	// buffer of samples arrives.
	while (getRecordStatus() == RecordStatus.STATUS_START) {
		//循环读取
		int end = getAudioRecord().read(byteBuffer, 0, byteBuffer.length);
		if (AudioRecord.ERROR_INVALID_OPERATION != end) {
			fos.write(byteBuffer, 0, end);
		}
	}
	// flush stops and releases the shared AudioRecord, so recording again needs setConfig to build
	// a new one.
	flush(fos);
}

/**
 * 多文件写入
 */
@Override
public void multiFile() {
}

/**
 * 更新头部信息: raw PCM has no header, and one written at offset 0 would overwrite the first samples.
 *
 */
@Override
public void updateAudioFileHead() {
}

private static class Pcm {
	private static final PcmFile instance = new PcmFile();
}

}
