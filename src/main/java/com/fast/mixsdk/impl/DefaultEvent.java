package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IEvent;

import org.json.JSONObject;

public class DefaultEvent implements IEvent {

    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void event(String eventId, JSONObject params) {
        tip("调用[打点插件 event]接口成功(母包)");
    }

    /**
     * Says no for every method name.
     */
    @Override
    public boolean hasMethod(String name) {
        return false;
    }

    @Override
    public void init() {

    }
}
