/*
 * Holds the single shared PlayConfig for playback and drives state changes on it. init stores or
 * refreshes the config, attaches a new MediaPlayer when none is present and registers prepared and
 * completion listeners. The control methods check whether the player is playing, record the new
 * PlayStatus and hand the player work to the PlayAudio singleton. startPlay runs playback on a new
 * PlayThread, whose run calls PlayAudio.startPlay, while pause, resume and stop run on the
 * caller's thread. Completion marks COMPLETE_PLAY, releases the player and reports to the
 * callback.
 */
package com.wy.audio.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.wy.audio.play.business.PlayAudio;
import com.wy.audio.play.eunm.PlayStatus;
import com.wy.audio.play.interfaces.BasePlayImpl;
import com.wy.audio.play.interfaces.PlayAudioImpl;
import com.wy.audio.play.thread.PlayThread;

/**
 * 播放实现类
 */
public class PlayAudioHelp implements PlayAudioImpl, BasePlayImpl {
    /**
     * Null until the first init; getConfig here returns it directly, so unlike the interface
     * default a missing config comes back as null instead of being thrown as an Error.
     */
    public PlayConfig config;


    private static class PlayImpl {
        private static final PlayAudioHelp Instance = new PlayAudioHelp();
    }

    private PlayAudioHelp() {
    }

    public static PlayAudioHelp getInstance() {
        return PlayImpl.Instance;
    }


    private PlayConfig setMedia(final PlayConfig config) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        config.setMediaPlayer(mediaPlayer);
        return config;
    }

    @Override
    public PlayConfig getConfig() {
        return this.config;
    }


    public void init(final PlayConfig config) {
        if (getConfig() != null) {
            if (getMediaPlayer() == null) {
                setMedia(getConfig());
            }
            // A later init keeps the first config object and copies only the file path from the
            // argument; the argument's callback, activity and other fields are not used.
            getConfig().setFilePath(config.getFilePath());
        } else {
            this.config = setMedia(config);
        }
        // Listeners are set on every init because after release init attaches a new player that
        // has none.
        getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The callback is called with the stored config, whose status the player keeps.
                setCallback(getConfig());
            }
        });
        getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getConfig().setPlayStatus(PlayStatus.COMPLETE_PLAY);
                PlayAudio.getInstance().release();
                setCallback(getConfig());
            }
        });
    }

    @Override
    public void pausePlay() {
        // After completion the player is released until the next init.
        if (getConfig() == null || getMediaPlayer() == null) {
            return;
        }
        if (!getMediaPlayer().isPlaying()) {//判断当前播放 未播放返回
            Log.w("TAG_", "当前播放状态：未播放");
            return;
        }
        getConfig().setPlayStatus(PlayStatus.PAUSE_PLAY);
        PlayAudio.getInstance().pausePlay();
    }

    @Override
    public void restartPlay() {
        if (getConfig() == null || getMediaPlayer() == null) {
            return;
        }
        if (getMediaPlayer().isPlaying()) {//判断当前播放 播放中返回
            Log.w("TAG_", "当前播放状态：播放中");
            return;
        }
        getConfig().setPlayStatus(PlayStatus.RESTARE_PLAY);
        PlayAudio.getInstance().restartPlay();
    }

    @Override
    public void startPlay() {
        getConfig().setPlayStatus(PlayStatus.START_PLAY);
        getConfig().setPlayThread(new PlayThread()).getPlayThread().start();
    }

    @Override
    public void stopPlay() {
        if (getConfig() == null || getMediaPlayer() == null) {
            return;
        }
        if (!getMediaPlayer().isPlaying()) {//判断当前播放 未播放返回
            Log.w("TAG_", "当前播放状态：未播放");
            return;
        }
        getConfig().setPlayStatus(PlayStatus.STOP_PLAY);
        PlayAudio.getInstance().stopPlay();
    }
}
