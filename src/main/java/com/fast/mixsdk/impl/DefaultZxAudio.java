package com.fast.mixsdk.impl;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IZXAudio;

public class DefaultZxAudio implements IZXAudio {

    /**
     * Each call both toasts and logs under the DefaultZxAudio tag, so the action also shows up in
     * logcat after the toast has vanished.
     */
    private void tip(String msg){
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        Log.e("DefaultZxAudio", "录音插件配置失败：" + msg);
    }

    @Override
    public boolean hasMethod(String methodName) {
        // Returns false for every name, so callers see none of the optional audio methods as
        // present.
        return false;
    }

    /**
     * The Activity and gcid are ignored; only the toast and the log line are produced.
     */
    @Override
    public void startRecord(Activity context, int gcid) {
        tip("调用平台SDK的开始录制");
    }

    @Override
    public void finishRecord(int gcid) {
        tip("调用平台SDK的关闭录制");
    }

    @Override
    public void clearAudioFile() {
        tip("调用平台SDK的清除录音文件");
    }

    @Override
    public void playRecord(Activity context, String path, int gcid) {
        tip("调用平台SDK的播放音频");
    }

    @Override
    public void stopPlay(int gcid) {
        tip("调用平台SDK的停止播放");
    }

    @Override
    public void pausePlay(int gcid) {
        tip("调用平台SDK的暂停播放");
    }

    @Override
    public void restartPlay(int gcid) {
        tip("调用平台SDK的继续播放");
    }

    @Override
    public void deleteAudioDir() {
        tip("调用平台SDK的删除录音目录");
    }
}
