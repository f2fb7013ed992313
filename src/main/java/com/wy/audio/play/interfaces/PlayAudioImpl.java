/*
 * Control contract shared by the playback API, helper and player, plus a default that opens a file
 * in another app.
 */
package com.wy.audio.play.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 播放Api接口约束类
 */
public interface PlayAudioImpl {
    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 从暂停处开始播放
     */
    void restartPlay();

    /**
     * 开始播放
     */
    void startPlay();

    /**
     * 停止播放
     */
    void stopPlay();

    default void systemPlay(Activity activity, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file.getAbsoluteFile());
        }
        intent.setDataAndType(uri, "audio");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
