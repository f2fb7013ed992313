/*
 * Singleton bridge for recording. startRecord asks for audio and storage permission, then starts
 * the recorder with this object as its callback; finishRecord stops it. Status changes come back
 * through audioCallback: start becomes a startRecordAudio success, and ready becomes a
 * stopRecordAudio success carrying the file path and format. Each outcome is wrapped in an
 * AudioBean, turned into JSON with Gson and passed to the host SDK's onResult, using the success
 * or failure code from ZxAudio. The id from the latest start or finish call is shared state and is
 * echoed back in the results.
 */
package com.wy.audio;

import android.app.Activity;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.Logger;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.wy.audio.bean.AudioBean;
import com.wy.audio.record.RecordConfig;
import com.wy.audio.record.RecorderApi;
import com.wy.audio.record.eunm.RecordStatus;
import com.wy.audio.record.interfaces.AudioCallback;
import com.wy.audio.utils.Constant;
import com.wy.audio.utils.FileUtils;

import java.util.List;

/**
 * 类描述：录音
 */
public class ZXAudioRecord implements AudioCallback {

    public final static int Start_RecordAudio_Suc = 181;
    public final static int Start_RecordAudio_Fail = 182;
    public final static int Stop_RecordAudio_Suc = 183;
    public final static int Stop_RecordAudio_Fail = 184;

    private final Gson gson = new Gson();
    /**
     * Set by startRecord and finishRecord and read later by the asynchronous callbacks, so the id
     * reported is always the one from the most recent call.
     */
    private int id;

    private ZXAudioRecord() {
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class AudioRecordHelp {
        private static final ZXAudioRecord instance = new ZXAudioRecord();
    }

    /**
     * Removes every dot, e.g. ".mp3" becomes "mp3", while "mp3" is returned unchanged. Trimming
     * happens only in the dotted case.
     */
    private static String extension(String format) {
        if (!format.contains("."))
            return format;

        return format.replace(".", "").trim();
    }

    public static ZXAudioRecord getInstance() {
        return AudioRecordHelp.instance;
    }

    /**
     * 返回结果回调
     */
    private void result(int state, AudioBean audioBean) {
        // The bean is serialized twice, once for the log and once for onResult.
        Logger.i("录音数据结构", gson.toJson(audioBean));
        FastMixSDK.getInstance().onResult(state, gson.toJson(audioBean));
    }

    private void startRecordFailure(String errorMsg) {
        AudioBean audioBean = new AudioBean();
        audioBean.setFunc_name("startRecordAudio");
        audioBean.setData(errorMsg);
        result(ZxAudio.EXTENDFUNC_FAIL, audioBean);
    }

    private void startRecordSuccess(String msg) {
        // Pairs the message with the current id so the host can match the start to its request.
        AudioBean.StartRecordBean startRecordBean = new AudioBean.StartRecordBean(msg, id);

        AudioBean audioBean = new AudioBean();
        audioBean.setFunc_name("startRecordAudio");
        // On success, data is itself a JSON string nested inside the outer JSON; failures put the
        // plain message there instead.
        audioBean.setData(gson.toJson(startRecordBean));
        result(ZxAudio.EXTENDFUNC_SUC, audioBean);
    }

    private void stopRecordFailure(String errorMsg) {
        AudioBean audioBean = new AudioBean();
        audioBean.setFunc_name("stopRecordAudio");
        audioBean.setData(errorMsg);
        result(ZxAudio.EXTENDFUNC_FAIL, audioBean);
    }

    private void stopRecordSuccess(AudioBean.StopRecordBean stopRecordBean) {
        AudioBean audioBean = new AudioBean();
        audioBean.setFunc_name("stopRecordAudio");
        audioBean.setData(gson.toJson(stopRecordBean));
        result(ZxAudio.EXTENDFUNC_SUC, audioBean);
    }

    @Override
    public void audioCallback(RecordConfig recordConfig) {
        RecordStatus status = recordConfig.getRecordStatus();
        // Reaching STATUS_READY is reported as a finished recording.
        if (status == RecordStatus.STATUS_READY) {
            // Any exception while building the stop result turns into a stopRecordAudio failure
            // instead of propagating.
            try {
                AudioBean.StopRecordBean stopRecordBean = new AudioBean.StopRecordBean();
                stopRecordBean.setId(id);
                stopRecordBean.setErrMsg("录制完成");
                stopRecordBean.setByteMessage("path:" + recordConfig.getAudioFile().getPath());
                stopRecordBean.setFormat(extension(recordConfig.getExtension()));
                stopRecordSuccess(stopRecordBean);
            } catch (Exception e) {
                stopRecordFailure("结束录制失败");
            }
        } else if (status == RecordStatus.STATUS_START) {
            // Only START and READY produce a result; every other status is ignored.
            startRecordSuccess("开始录音");
        }
    }

    /**
     * 清除所有录音
     */
    public void clearAudioFile() {
        FileUtils.saveDirFileNum(Constant.audioSaveDir);
    }

    /**
     * 删除音频根目录
     */
    public void deleteAudioDir() {
        FileUtils.deleteDirectory(Constant.audioSaveDir);
    }

    /**
     * 结束录音
     */
    public void finishRecord(int id) {
        // The id is stored before stopping so that the later READY callback reports it.
        this.id = id;
        RecorderApi.getInstance().finishRecord();
    }

    public void startRecord(Activity activity, int id) {
        this.id = id;
        RecordConfig recordConfig = new RecordConfig(activity);
        // The callback is attached before permission is requested, so it is in place by the time
        // the recorder starts.
        recordConfig.setCallback(this);
        XXPermissions.with(activity)
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")//多个权限一次性申请
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant reports a start failure and the recorder is never
                        // started.
                        if (!all) {
                            startRecordFailure("获得部分权限");
                            return;
                        }
                        RecorderApi.getInstance().init(recordConfig).startRecord();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial opens the system permission screen and reports
                        // nothing; a plain denial reports a start failure.
                        if (never) {
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            startRecordFailure("您拒绝了权限");
                        }
                    }
                });
    }

}
