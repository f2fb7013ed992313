package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKPush;

public class DefaultYKPush implements IYKPush {

    private void tip(String msg){
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean hasMethod(String methodName) {
        // Always false, so callers never see an optional push method as available.
        return false;
    }

    @Override
    public void addNotify(String channelName, String channelDesc, String intentAction) {
        tip("调用[新增推送]接口成功(母包)");
    }
    @Override
    public void removeNotify(String id) {
        tip("调用[移除单个推送]接口成功(母包)");
    }

    @Override
    public void cleanAllNotify() {
        tip("调用[清除所有推送]接口成功(母包)");
    }


    @Override
    public void UDPPush(String scode, String title, String msg) {
        tip("调用[UDP推送]接口成功(母包)");
    }
}
