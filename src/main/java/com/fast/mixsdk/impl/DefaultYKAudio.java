package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKAudio;
import com.fast.mixsdk.listener.FastCommonCallback;

public class DefaultYKAudio implements IYKAudio {

    /**
     * Builds the toast from FastMixSDK's stored context, so every method here needs that context
     * to be set before it is called.
     */
    private void tip(String msg){
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasMethod(String methodName) {
        // Returns false for any name, including null, so callers treat every optional method as
        // absent.
        return false;
    }

    @Override
    public void init(FastCommonCallback callback) {
        tip("调用[初始化语音]接口成功(母包)");
    }

    @Override
    public void startRecordVideo(String autoReadStr, String tipStr, String autoStopStr) {
        tip("调用[开始录音]接口成功(母包)");
    }

    @Override
    public void stopRecordVideo() {
        tip("调用[停止录音]接口成功(母包)");
    }

    @Override
    public void cancelRecordVideo() {
        tip("调用[取消录音]接口成功(母包)");
    }

    @Override
    public void startPlayVideo(String playUrl) {
        tip("调用[播放录音]接口成功(母包)");
    }

    @Override
    public void stopPlayVideo() {
        tip("调用[停止播放]接口成功(母包)");
    }
}
