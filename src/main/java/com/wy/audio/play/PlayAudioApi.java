/*
 * Public playback entry point: a lazily created singleton whose methods all forward to the
 * PlayAudioHelp singleton, so init must run before any play call to give that helper its config
 * and MediaPlayer.
 */
package com.wy.audio.play;

import com.wy.audio.play.interfaces.PlayAudioImpl;

/**
 * 播放器APi
 */
public class PlayAudioApi implements PlayAudioImpl {

    /**
     * The holder class is initialized, and the instance built, only on the first getInstance call.
     */
    private static class PlayImpl {
        private static final PlayAudioApi Instance = new PlayAudioApi();
    }

    private PlayAudioApi() {
    }

    public static PlayAudioApi getInstance() {
        return PlayImpl.Instance;
    }

    /**
     * 初始化配置项
     *
     * @param config 配置
     */
    public PlayAudioApi init(PlayConfig config) {
        PlayAudioHelp.getInstance().init(config);
        return this;
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlay() {
        PlayAudioHelp.getInstance().pausePlay();
    }

    /**
     * 从暂停处开始播放
     */
    @Override
    public void restartPlay() {
        PlayAudioHelp.getInstance().restartPlay();
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlay() {
        PlayAudioHelp.getInstance().startPlay();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        PlayAudioHelp.getInstance().stopPlay();
    }


}
