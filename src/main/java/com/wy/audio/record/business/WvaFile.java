/*
 * Records AudioRecord buffers into a WAV file and copies the same bytes into a parallel .pcm file,
 * whose length later gives the WAV data size. Each writer starts with a zero-length header, reads
 * while the status stays STATUS_START, then closes the PCM stream before flush patches the header.
 * multiFile also rolls over to a new WAV and PCM pair once the configured record time has passed.
 * The pcmFile field is the state the writers share with updateAudioFileHead.
 */
package com.wy.audio.record.business;

import android.media.AudioRecord;

import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.FileImpl;
import com.wy.audio.record.utils.AudioHead;
import com.wy.audio.record.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV 格式音频Impl
 */
public class WvaFile implements FileImpl {

/**
 * Set by a writer before updateAudioFileHead reads its length, and cleared after each header
 * patch.
 */
private File pcmFile = null;

private WvaFile() {
}

public static WvaFile getInstance() {
	return Wav.instance;
}

/**
 * 多文件写入
 *
 * @throws IOException e
 */
@Override
public void multiFile() throws IOException {
	getConfig().setStartRecordTime(System.currentTimeMillis());
	FileOutputStream wavOfs = new FileOutputStream(getConfig().getAudioFile());
	pcmFile = FileUtils.createFile(getDirPath(), getPCMAudioFileName());
	FileOutputStream pcmOfs = new FileOutputStream(pcmFile);
	// This is a placeholder header with a data length of 0, which is overwritten at offset 0 once
	// the segment ends.
	byte[] header = AudioHead.generateWavFileHeader(0, getSampleRateValue(), getAudioRecord().getChannelCount());
	wavOfs.write(header, 0, header.length);
	int bufferSize = getConfig().getMinBufferSize();
	byte[] byteBuffer = new byte[bufferSize];
	while (getConfig().getRecordStatus() == RecordStatus.STATUS_START) {
		//循环读取
		int end = getAudioRecord().read(byteBuffer, 0, byteBuffer.length);
		if (AudioRecord.ERROR_INVALID_OPERATION != end) {
			wavOfs.write(byteBuffer, 0, end);
			pcmOfs.write(byteBuffer, 0, end);
			// Checked only after a write, so a segment ends on a buffer boundary: with a record
			// time of 60000 ms, the split comes at the first buffer written after 60 s.
			if (System.currentTimeMillis() - getConfig().getStartRecordTime() > getConfig().getRecordTime()) {
				wavOfs.close();
				pcmOfs.close();
				// Runs while getAudioFile still points at the segment just closed, so that file
				// gets its header before the config moves to the new one.
				updateAudioFileHead();
				getConfig().setStartRecordTime(System.currentTimeMillis())
						.setAudioFile(FileUtils.createFile(getDirPath(), getAudioFileName()));
				wavOfs = new FileOutputStream(getConfig().getAudioFile());
				pcmFile = FileUtils.createFile(getDirPath(), getPCMAudioFileName());
				pcmOfs = new FileOutputStream(pcmFile);
				byte[] headerTmp = AudioHead.generateWavFileHeader(0, getSampleRateValue(), getAudioRecord().getChannelCount());
				wavOfs.write(headerTmp, 0, headerTmp.length);
			}
		}
	}
	// flush(wavOfs) then stops the recorder, closes the stream and patches the header from pcmFile's length.
	pcmOfs.close();
	flush(wavOfs);
}

/**
 * 单文件写入
 *
 * @throws IOException e
 */
@Override
public void singleFile() throws IOException {
	FileOutputStream wavOfs = new FileOutputStream(getConfig().getAudioFile());
	pcmFile = FileUtils.createFile(getDirPath(), getPCMAudioFileName());
	FileOutputStream pcmOfs = new FileOutputStream(pcmFile);
	byte[] header = AudioHead.generateWavFileHeader(0, getSampleRateValue(), getAudioRecord().getChannelCount());
	wavOfs.write(header, 0, header.length);
	int bufferSize = getConfig().getMinBufferSize();
	byte[] byteBuffer = new byte[bufferSize];
	while (getRecordStatus() == RecordStatus.STATUS_START) {
		//循环读取
		int end = getAudioRecord().read(byteBuffer, 0, byteBuffer.length);
		if (AudioRecord.ERROR_INVALID_OPERATION != end) {
			wavOfs.write(byteBuffer, 0, end);
			pcmOfs.write(byteBuffer, 0, end);
		}
	}
	pcmOfs.close();
	flush(wavOfs);
}

/**
 * 更新头部信息
 *
 */
@Override
public void updateAudioFileHead() throws IOException {
	RandomAccessFile rfile = new RandomAccessFile(getConfig().getAudioFile(), "rw");
	// Needs pcmFile set by a writer; its byte count equals the WAV body, because both streams
	// received identical writes.
	byte[] header = AudioHead.generateWavFileHeader(pcmFile.length(), getSampleRateValue(), getAudioRecord().getChannelCount());
	rfile.seek(0);
	rfile.write(header);
	rfile.close();
	this.pcmFile = null;
}

private static class Wav {
	private static final WvaFile instance = new WvaFile();
}

}
