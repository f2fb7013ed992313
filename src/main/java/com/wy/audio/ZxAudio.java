/*
 * Entry point for the host's audio interface. Each operation is forwarded to the recorder or
 * player singleton, and hasMethod tells callers which operation names are supported. The class
 * also defines the result codes those singletons report: 151 and 152 for generic success and
 * failure, and 185 to 193 for playback outcomes.
 */
package com.wy.audio;

import android.app.Activity;

import com.fast.mixsdk.interfaces.IZXAudio;
import com.fast.mixsdk.utils.FastUtils;

public class ZxAudio implements IZXAudio {

    //方法返回码
    public final static int EXTENDFUNC_SUC = 151;
    public final static int EXTENDFUNC_FAIL = 152;

    /**
     * Playback codes come in success/failure pairs per action, with 193 reserved for completion.
     */
    public final static int PlayAudio_FromUrl_Suc = 185;
    public final static int PlayAudio_FromUrl_Fail = 186;
    public final static int StopAudio_FromUrl_Suc = 187;
    public final static int StopAudio_FromUrl_Fail = 188;
    public final static int PauseAudio_FromUrl_Suc = 189;
    public final static int PauseAudio_FromUrl_Fail = 190;
    public final static int ResumeAudio_FromUrl_Suc = 191;
    public final static int ResumeAudio_FromUrl_Fail = 192;
    public final static int PlayAudio_FromUrl_Complete = 193;

    /**
     * hasMethod answers true only for these names, so a new operation must be listed here as well
     * as implemented, or it will be reported as unsupported.
     */
    private final String[] supportMethods = {"stopPlay", "restartPlay", "pausePlay", "playRecord", "clearAudioFile", "deleteAudioDir", "finishRecord", "startRecord"};

    @Override
    public void clearAudioFile() {
        ZXAudioRecord.getInstance().clearAudioFile();
    }

    @Override
    public void deleteAudioDir() {
        ZXAudioRecord.getInstance().deleteAudioDir();
    }

    @Override
    public void finishRecord(int id) {
        ZXAudioRecord.getInstance().finishRecord(id);
    }

    @Override
    public boolean hasMethod(String methodName) {
        // The lookup is a plain membership test against supportMethods; nothing is invoked here.
        return FastUtils.contain(supportMethods, methodName);
    }

    @Override
    public void pausePlay(int id) {
        ZXPlayAudio.getInstance().pausePlay(id);
    }

    @Override
    public void playRecord(Activity activity, String playUrl, int id) {
        ZXPlayAudio.getInstance().playRecord(activity, playUrl, id);
    }

    @Override
    public void restartPlay(int id) {
        ZXPlayAudio.getInstance().restartPlay(id);
    }

    @Override
    public void startRecord(Activity activity, int id) {
        ZXAudioRecord.getInstance().startRecord(activity, id);
    }

    @Override
    public void stopPlay(int id) {
        ZXPlayAudio.getInstance().stopPlay(id);
    }
}
