/*
 * Singleton bridge for playback. playRecord asks for storage permission, then starts playing the
 * given path; pause, restart and stop are passed to the shared player. Each call stores its id in
 * a shared map. When the player reports a status in playCallBack, the current isPlaying state
 * chooses between the success and failure code. result then adds a message, sends the map as JSON
 * through the host SDK's onResult and clears it, so the id must be set again before each status
 * arrives.
 */
package com.wy.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.FastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.wy.audio.play.PlayAudioApi;
import com.wy.audio.play.PlayConfig;
import com.wy.audio.play.eunm.PlayStatus;
import com.wy.audio.play.interfaces.PlayCallBack;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：播放器
 */

public class ZXPlayAudio implements PlayCallBack {

    private static class PlayAudioHelp {
        private static final ZXPlayAudio instance = new ZXPlayAudio();
    }

    public static ZXPlayAudio getInstance() {
        return PlayAudioHelp.instance;
    }

    /**
     * Holds the pending id and message. It is emptied after each result, so a second callback with
     * no new call in between sends only msg.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    private void result(int state, String msg) {
        hashMap.put("msg", msg);

        FastMixSDK.getInstance().onResult(state, FastUtils.createJsonDataFormHashMap(hashMap));
        hashMap.clear();
    }

    public void pausePlay(int id) {
        hashMap.put("id", id);
        PlayAudioApi.getInstance().pausePlay();
    }

    @Override
    public void playCallBack(PlayConfig playConfig) {
        MediaPlayer player = playConfig.getMediaPlayer();
        // Each status is judged by isPlaying after the action. Playing counts as success for start
        // and resume; not playing counts as success for pause and stop.
        if (playConfig.getPlayStatus() == PlayStatus.START_PLAY) {
            if (player.isPlaying()) {
                result(ZxAudio.PlayAudio_FromUrl_Suc, "播放成功");
            } else {
                result(ZxAudio.PlayAudio_FromUrl_Fail, "播放失败");
            }

        } else if (playConfig.getPlayStatus() == PlayStatus.PAUSE_PLAY) {
            if (player.isPlaying()) {
                result(ZxAudio.PauseAudio_FromUrl_Fail, "暂停播放失败");
            } else {
                result(ZxAudio.PauseAudio_FromUrl_Suc, "暂停播放成功");
            }
        } else if (playConfig.getPlayStatus() == PlayStatus.RESTARE_PLAY) {
            if (player.isPlaying()) {
                result(ZxAudio.ResumeAudio_FromUrl_Suc, "继续播放成功");
            } else {
                result(ZxAudio.ResumeAudio_FromUrl_Fail, "继续播放失败");
            }
        } else if (playConfig.getPlayStatus() == PlayStatus.STOP_PLAY) {
            if (player.isPlaying()) {
                result(ZxAudio.StopAudio_FromUrl_Fail, "停止播放失败");
            } else {
                result(ZxAudio.StopAudio_FromUrl_Suc, "停止播放成功");
            }
        } else if (playConfig.getPlayStatus() == PlayStatus.COMPLETE_PLAY) {
            // Completion is reported without checking the player.
            result(ZxAudio.PlayAudio_FromUrl_Complete, "播放完成");
        }

    }

    public void playRecord(Activity activity, String playUrl, int id) {
        hashMap.put("id", id);
        PlayConfig playConfig = new PlayConfig(activity);
        // setFilePath returns the config, which allows the callback to be chained onto it.
        playConfig.setFilePath(playUrl).setCallBack(this);

        XXPermissions.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns silently: playback does not start, no result is
                        // sent, and the id stays in the map.
                        if (!all)
                            return;

                        PlayAudioApi.getInstance().init(playConfig).startPlay();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Neither denial branch sends a result to the host; only the settings
                        // screen or a log line follows.
                        if (never) {
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            Log.e("TAG_A", "权限失败");
                        }
                    }
                });
    }


    public void restartPlay(int id) {
        hashMap.put("id", id);
        PlayAudioApi.getInstance().restartPlay();
    }

    public void stopPlay(int id) {
        hashMap.put("id", id);
        PlayAudioApi.getInstance().stopPlay();
    }
}
