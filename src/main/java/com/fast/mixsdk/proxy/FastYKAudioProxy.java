/*
 * Hands an IYKAudio implementation to FastPluginProxy, typed for audio calls.
 */
package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IYKAudio;

/**
 * 语音插件代理
 */
public class FastYKAudioProxy extends FastPluginProxy<IYKAudio> {

    public FastYKAudioProxy(IYKAudio audioImpl) {
        super(audioImpl);
    }
}
