/*
 * Delivers a request's flag and result to a RequestCallback by posting the call to a Handler. By
 * default that Handler is bound to the main looper, so onRequestFinished runs on the main thread
 * and not on the caller's thread.
 */
package com.fenmevel.core.network;

import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.network.callback.RequestCallback;

public class YLRequestSend {

    private static Handler mainLoopHandler;

    public static void doRequestFinished(final String flag, final Object object, final RequestCallback requestCallback) {
        doRequestFinished(flag, object, requestCallback, getMainLoopHandler());
    }

    public static void doRequestFinished(final String flag, final Object object, final RequestCallback requestCallback, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestCallback.onRequestFinished(flag, object);
            }
        });
    }

    /**
     * 获取主线程looper
     */
    private static Handler getMainLoopHandler() {
        // Built on first use and reused on later calls.
        if (mainLoopHandler == null) {
            mainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mainLoopHandler;
    }
}
