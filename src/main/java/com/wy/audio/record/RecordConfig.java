/*
 * Mutable settings and runtime state of one recording: output location and name, format choices,
 * timing, buffer size, status, the AudioRecord, worker thread, callback and activity. Every setter
 * returns this so a config can be built in one chained expression before RecorderApi.init. The
 * recorder helper then reads and writes the same object, so one instance is shared between the
 * caller and the recording code.
 */
package com.wy.audio.record;

import android.app.Activity;
import android.media.AudioRecord;

import com.wy.audio.record.eunm.RecordChannel;
import com.wy.audio.record.eunm.RecordExtension;
import com.wy.audio.record.eunm.RecordSampleRate;
import com.wy.audio.record.eunm.RecordSamplingBit;
import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.AudioCallback;
import com.wy.audio.record.thread.AudioThread;
import com.wy.audio.utils.Constant;

import java.io.File;

/**
 * Recorder的辅助配置类
 */
public class RecordConfig {
    /**
     * Null until set; nothing in this class builds it from dirPath, fileName and extension.
     */
    private File audioFile;//音频输出文件
    private String dirPath = Constant.audioSaveDir;//录制音频的存放目录
    private String fileName = "zxRecord";//录制音频的存放名称
    private RecordSampleRate sampleRate = RecordSampleRate.RATE_16000_VOICE;
    private RecordChannel channel = RecordChannel.AUDIO_CHANNEL_ONE;//录制类型：暂定单声道
    /**
     * Zero until set; nothing here computes it from startRecordTime.
     */
    private long recordTime;//本次录制总时长
    /**
     * Stamped when the config is constructed, not when recording starts, so a config built at
     * t=1000 ms and started at t=4000 ms still holds 1000 unless setStartRecordTime is called.
     */
    private long startRecordTime = System.currentTimeMillis();//本次录制开始时间
    private int minBufferSize;//最小检索量，录制和存储共用一个对象
    /**
     * READY and STOP are the states in which RecorderHelp.initConfig replaces the config and
     * startRecord begins a new recording.
     */
    private RecordStatus recordStatus = RecordStatus.STATUS_READY;//录制初始状态
    private RecordSamplingBit bit = RecordSamplingBit.AUDIO_16Bit;//采样位数
    /**
     * Holds the enum's string value, so setExtension may store any other string as well.
     */
    private String extension = RecordExtension.WAV.getValue();//默认保存文件的扩展名
    /**
     * Null unless setAudioRecord is called; nothing in this class creates it.
     */
    private AudioRecord audioRecord;//录制器对象
    /**
     * RecorderHelp.startRecord sets a new one on every start and keeps it in the config afterwards.
     */
    private AudioThread audioThread;//录制操作线程
    private AudioCallback callback;//录制回调
    /**
     * Fixed at construction with no setter, so another activity needs a new config.
     */
    private Activity activity;//使用activity

    public RecordConfig(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public RecordConfig setAudioFile(File audioFile) {
        this.audioFile = audioFile;
        return this;
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public RecordConfig setAudioRecord(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
        return this;
    }

    public AudioThread getAudioThread() {
        return audioThread;
    }

    public RecordConfig setAudioThread(AudioThread audioThread) {
        this.audioThread = audioThread;
        return this;
    }

    public RecordSamplingBit getBit() {
        return bit;
    }

    public RecordConfig setBit(RecordSamplingBit bit) {
        this.bit = bit;
        return this;
    }

    public AudioCallback getCallback() {
        return callback;
    }

    public RecordConfig setCallback(AudioCallback callback) {
        this.callback = callback;
        return this;
    }

    public RecordChannel getChannel() {
        return channel;
    }

    public RecordConfig setChannel(RecordChannel channel) {
        this.channel = channel;
        return this;
    }

    public String getDirPath() {
        return dirPath;
    }

    public RecordConfig setDirPath(String dirPath) {
        this.dirPath = dirPath;
        return this;
    }

    public String getExtension() {
        return extension;
    }

    public RecordConfig setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public RecordConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public int getMinBufferSize() {
        return minBufferSize;
    }

    /**
     * Stored as given; zero is the default and is not replaced with a computed size.
     */
    public RecordConfig setMinBufferSize(int minBufferSize) {
        this.minBufferSize = minBufferSize;
        return this;
    }

    public RecordStatus getRecordStatus() {
        return recordStatus;
    }

    /**
     * No transition check is made here; the recorder helper keeps the order of states itself.
     */
    public RecordConfig setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
        return this;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public RecordConfig setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public RecordSampleRate getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(RecordSampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public RecordConfig setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
        return this;
    }
}
