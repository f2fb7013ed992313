/*
 * Owns the shared RecordConfig and moves it through recording states. initConfig installs a config
 * only while idle; startRecord checks the status, marks START, starts the AudioRecord and a new
 * AudioThread, then notifies. finishRecord and cancelRecord write an end status and interrupt that
 * thread, and finishRecord then sets READY and waits for it.
 */
package com.wy.audio.record;

import android.util.Log;

import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.RecordImpl;
import com.wy.audio.record.thread.AudioThread;

/**
 * 录音机操作类
 */
public class RecorderHelp implements RecordImpl {


    private static class Recorder {
        private static final RecorderHelp instance = new RecorderHelp();
    }

    private RecorderHelp() {
    }

    public static RecorderHelp getInstance() {
        return Recorder.instance;
    }

    @Override
    public void cancelRecord() {
        // A config must already be set; with no thread nothing was started and cancel does
        // nothing.
        if (config.getAudioThread() != null) {
            // Written before the interrupt, so the woken thread already sees CANCEL.
            config.setRecordStatus(RecordStatus.STATUS_CANCEL);
            config.getAudioThread().interrupt();
        }
    }

    @Override
    public void finishRecord() {
        if (config.getAudioThread() != null) {
            // STOP is set before the interrupt and READY right after, so startRecord can run again
            // at once; the worker is waited for, so it has released its recorder before that.
            config.setRecordStatus(RecordStatus.STATUS_STOP);
            config.getAudioThread().interrupt();
            Log.w("TAG_", "本次录制已结束");
            getConfig().setRecordStatus(RecordStatus.STATUS_READY);
            try {
                config.getAudioThread().join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag; the wait then ends without the worker
                // having finished.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public RecordConfig getConfig() {
        return config;
    }

    private RecordConfig config;

    public void initConfig(RecordConfig config) {
        // The first config is always taken; later ones replace it only in READY or STOP, so during
        // START or CANCEL the argument is silently dropped.
        if (getConfig() == null) {
            setConfig(config);
        } else {
            if (getConfig().getRecordStatus() == RecordStatus.STATUS_READY ||
                    getConfig().getRecordStatus() == RecordStatus.STATUS_STOP) {
                setConfig(config);
            }
        }
    }

    @Override
    public void pauseRecord() {

    }

    /**
     * 更新当前配置项使用基础配置with 录制配置
     *
     * @param config 配置项
     */
    public void refreshConfig(RecordConfig config) {
        // Unlike initConfig, replaces the config in any state, even during a recording.
        this.config = config;
    }

    @Override
    public void restartRecord() {

    }

    @Override
    public void startRecord() {
        if (getRecordStatus() == RecordStatus.STATUS_START) {//如果当前是录制状态，则不能再开始
            Log.e("TAG_", "正在录制中");
            return;
        }
        // Example: START is rejected above, READY or STOP go on, and CANCEL, which cancelRecord
        // leaves in place, is rejected here.
        if (getRecordStatus() != RecordStatus.STATUS_READY && getRecordStatus() != RecordStatus.STATUS_STOP) {
            Log.e("TAG_", "当前处于不可开始录制状态" + getConfig().getRecordStatus());
            return;
        }
        config.setRecordStatus(RecordStatus.STATUS_START);
        // A thread runs only once, so a config that recorded before gets a new one.
        config.setAudioThread(new AudioThread());
        getAudioRecord().startRecording();
        config.getAudioThread().start();
        setCallback();
    }

}
