/*
 * Forwards every SDK result to Unity. Each (code, msg) pair is wrapped as {"code":...,"msg":...}
 * and sent on the main thread to the OnAndroidResult method of FastUnityContext's callback
 * GameObject.
 */
package com.evvonor.bridge;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IEvvoNorCallback;
import com.fast.mixsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity回调监听
 */

public class UnityEvvoNorListener implements IEvvoNorCallback {

    private FastUnityContext context;

    public UnityEvvoNorListener(FastUnityContext unityContext) {
        this.context = unityContext;
    }

    private String getResultString(int code, String msg) {
        JSONObject json = new JSONObject();

        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public void onResult(final int code, final String msg) {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.w("UnityEvvoNorListener", "onResult code=" + code + " msg=" + msg);
                // Runs inside the posted Runnable, so the callback reaches Unity only after the
                // main thread gets to it.
                context.sendCallback(FastUnityContext.CALLBACK_NOR_RESULT, getResultString(code, msg));
            }
        });
    }
}
