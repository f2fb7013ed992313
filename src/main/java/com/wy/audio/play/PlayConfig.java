/*
 * Mutable settings and runtime state of one playback session: file path, MediaPlayer, current
 * PlayStatus, worker thread, activity and callback. Setters return this for chaining, the playback
 * helper fills in the player and thread, and callbacks receive the whole object to read the
 * status.
 */
package com.wy.audio.play;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

import com.wy.audio.play.eunm.PlayStatus;
import com.wy.audio.play.interfaces.PlayCallBack;
import com.wy.audio.play.thread.PlayThread;

import java.io.File;

/**
 * 播放配置项
 */
public class PlayConfig {
    private MediaPlayer mediaPlayer;
    /**
     * Starts at START_PLAY, so a callback firing before any control call sees that value.
     */
    private PlayStatus playStatus = PlayStatus.START_PLAY;
    private String playPath;
    private PlayThread playThread;
    private Activity activity;
    private PlayCallBack callBack;

    public PlayConfig(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public PlayCallBack getCallBack() {
        return callBack;
    }

    public PlayConfig setCallBack(PlayCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * The Uri and File overloads reduce to the string path later passed to
     * MediaPlayer.setDataSource; a null argument throws here.
     */
    public PlayConfig setFilePath(Uri uri) {
        return setFilePath(uri.toString());
    }

    public PlayConfig setFilePath(File file) {
        return setFilePath(file.getPath());
    }

    public PlayConfig setFilePath(String filePath) {
        this.playPath = filePath;
        return this;
    }

    public String getFilePath() {
        return playPath;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public PlayConfig setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public PlayConfig setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
        return this;
    }

    public PlayThread getPlayThread() {
        return playThread;
    }

    /**
     * Protected, so only this package, such as the playback helper, or a subclass assigns the
     * thread.
     */
    protected PlayConfig setPlayThread(PlayThread playThread) {
        this.playThread = playThread;
        return this;
    }
}
