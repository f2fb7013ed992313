/*
 * Public recording entry point: a lazily built singleton that passes init, start and finish to the
 * RecorderHelp singleton, skipping finish when no config exists or the status is READY, so a
 * second finish does nothing.
 */
package com.wy.audio.record;

import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.RecordImpl;

/**
 * 录音Api对象
 */
public class RecorderApi implements RecordImpl {

    private static class RecorderImpl {
        private static final RecorderApi recorder = new RecorderApi();
    }

    private RecorderApi() {
    }

    public static RecorderApi getInstance() {
        return RecorderImpl.recorder;
    }

    /**
     * 录制取消
     */
    @Override
    public void cancelRecord() {
        // Routed through finishRecord, so cancelling ends in the same READY state as finishing and
        // the helper's cancelRecord is not used.
        finishRecord();
    }

    /**
     * 结束录制
     */
    @Override
    public void finishRecord() {
        // An idle or never started recorder has nothing to finish.
        if (RecorderHelp.getInstance().getConfig() == null || getRecordStatus() == RecordStatus.STATUS_READY) {
            return;
        }
        RecorderHelp.getInstance().finishRecord();
    }

    /**
     * 初始化录音机配置对象
     *
     * @param config 需要使用的配置对象
     * @return 录音机Api对象
     */
    public RecorderApi init(RecordConfig config) {
        // The helper replaces its config only while none is set or the status is READY or STOP;
        // otherwise this argument is ignored.
        RecorderHelp.getInstance().initConfig(config);
        return this;
    }

    /**
     * 录制暂停
     */
    @Override
    public void pauseRecord() {
        if (getRecordStatus() == RecordStatus.STATUS_CONTINUE && getRecordStatus() == RecordStatus.STATUS_RESTART) {
            getRecordStatus();
            RecordStatus status = RecordStatus.STATUS_START;
        }
        //TODO 录制暂停
    }

    /**
     * 录制重启
     */
    @Override
    public void restartRecord() {
        getRecordStatus();
        RecordStatus status = RecordStatus.STATUS_SUSPEND;
        //TODO 重新开始录制
    }

    /**
     * 开始录制
     */
    @Override
    public void startRecord() {
        RecorderHelp.getInstance().startRecord();
    }

}
