/*
 * Singleton wrapper for the voice record and playback plugin of type 5. init loads the
 * implementation, or DefaultYKAudio when none is found, and wraps it in a FastYKAudioProxy proxy.
 * It then routes the plugin's results to FastMixSDK.onResult. The record and play methods delegate
 * to impInstance, so init must run before them.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultYKAudio;
import com.fast.mixsdk.interfaces.IYKAudio;
import com.fast.mixsdk.proxy.FastYKAudioProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastYKAudio {
    private final static String TAG = "FastYKAudio";
    /**
     * Both the singleton and its proxy are public fields, so other code can read or replace them
     * directly.
     */
    public static FastYKAudio instance = null;
    public IYKAudio impInstance;

    /**
     * Result codes for record and playback events. RECORD_START is 505 and PLAY_COMPLETE is 506,
     * so the values do not follow declaration order.
     */
    public final static int AUDIO_RECORD_SUC = 500;
    public final static int AUDIO_RECORD_FAIL = 501;
    public final static int AUDIO_RECORD_CANCEL = 502;
    public final static int AUDIO_PLAY_START = 503;
    public final static int AUDIO_PLAY_STOP = 504;
    public final static int AUDIO_PLAY_COMPLETE = 506;
    public final static int AUDIO_RECORD_START = 505;

    private FastYKAudio() {
    }

    public static FastYKAudio getInstance() {
        if (instance == null) {
            instance = new FastYKAudio();
        }
        return instance;
    }

    public void init() {
        IYKAudio imp = (IYKAudio) PluginUtils.getInstance().initPlugin(5);
        if(imp == null) {
            Log.e(TAG, "初始化Audio类失败，创建默认类代替");
            imp = new DefaultYKAudio();
        }
        // The unwrapped plugin stays in a local, so the field only ever holds the proxied object.
        impInstance = (IYKAudio) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastYKAudioProxy(imp));

        // Registered through the proxy, so FastYKAudioProxy also intercepts the init call.
        impInstance.init((result, resultJson) -> FastMixSDK.getInstance().onResult(result, resultJson));
    }

    public void startRecordVideo(String autoreadstr, String tipstr, String autostopstr) {
        impInstance.startRecordVideo(autoreadstr, tipstr, autostopstr);
    }

    public void stopRecordVideo() {
        impInstance.stopRecordVideo();
    }

    public void cancelRecordVideo() {
        impInstance.cancelRecordVideo();
    }

    public void startPlayVideo(String playvalurl) {
        impInstance.startPlayVideo(playvalurl);
    }

    public void stopPlayVideo() {
        impInstance.stopPlayVideo();
    }
}
