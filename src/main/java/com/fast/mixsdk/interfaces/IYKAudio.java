/*
 * Voice plugin contract: init with a result callback, then record (start, stop, cancel) and play
 * back (start by URL, stop). hasMethod comes from IPlugin.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.listener.FastCommonCallback;

/**
 * 语音插件接口
 */
public interface IYKAudio extends IPlugin {

    void init(FastCommonCallback callback);

    /**
     * 开始录音
     */
    void startRecordVideo(String autoReadStr, String tipStr, String autoStopStr);

    /**
     * 停止录音
     */
    void stopRecordVideo();

    /**
     * 取消录音
     */
    void cancelRecordVideo();

    /**
     * 播放录音
     */
    void startPlayVideo(String playUrl);

    /**
     * 停止播放
     */
    void stopPlayVideo();
}
