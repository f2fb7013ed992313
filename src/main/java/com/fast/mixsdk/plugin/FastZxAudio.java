/*
 * Singleton facade for the recording plugin. It loads the IZXAudio implementation through
 * PluginUtils, falls back to DefaultZxAudio when none loads, and wraps it in a dynamic proxy
 * backed by FastPluginProxy. Each public method forwards to the proxied plugin through getImp,
 * which creates it on first use, so callers need not call init first.
 */
package com.fast.mixsdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.fast.mixsdk.impl.DefaultZxAudio;
import com.fast.mixsdk.interfaces.IZXAudio;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

/**
 * 录音插件接口
 */
public class FastZxAudio {
    private final static String TAG = "FastZxAudio";
    public static FastZxAudio instance = null;
    public IZXAudio impInstance;

    private FastZxAudio() {
    }

    public static FastZxAudio getInstance() {
        if (instance == null) {
            instance = new FastZxAudio();
        }
        return instance;
    }

    /**
     * The plugin reports its results through FastMixSDK.onResult itself, so no callback is set.
     */
    public void init() {
        // The cast relies on PluginUtils returning an IZXAudio for this type; a null result means
        // loading failed.
        IZXAudio imp = (IZXAudio) PluginUtils.getInstance().initPlugin(IZXAudio.ZX_AUDIO_TYPE);
        if(imp == null) {
            Log.e(TAG, "初始化ZxAudio类失败，创建默认类代替");
            imp = new DefaultZxAudio();
        }
        // The proxy exposes only the interfaces the implementation class declares itself, so the
        // cast needs that class to list IZXAudio directly, not only through a superclass.
        impInstance = (IZXAudio) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));
    }

    /**
     * init runs only after result 101, while calls (deleteAudioDir at game start) may come
     * earlier, so the plugin is created on first use.
     */
    private IZXAudio getImp() {
        if (impInstance == null) {
            init();
        }
        return impInstance;
    }

    public void startRecord(Activity context, int gcid) {
        getImp().startRecord(context, gcid);
    }

    public void finishRecord(int gcid) {
        getImp().finishRecord(gcid);
    }

    public void playRecord(Activity context, String path, int gcid) {
        getImp().playRecord(context, path, gcid);
    }

    public void pausePlay(int gcid) {
        getImp().pausePlay(gcid);
    }

    public void restartPlay(int gcid) {
        getImp().restartPlay(gcid);
    }

    public void stopPlay(int gcid) {
        getImp().stopPlay(gcid);
    }

    public void clearAudioFile() {
        getImp().clearAudioFile();
    }

    public void deleteAudioDir() {
        getImp().deleteAudioDir();
    }

    /**
     * Goes through getImp too, so asking about a method creates the plugin when it does not exist
     * yet.
     */
    public boolean hasMethod(String methodName) {
        return getImp().hasMethod(methodName);
    }
}
