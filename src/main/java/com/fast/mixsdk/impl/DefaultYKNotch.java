package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKNotch;
import com.fast.mixsdk.listener.FastCommonCallback;

/**
 * Default IYKNotch; each call only shows a toast, so no device or notch data is ever produced.
 */
public class DefaultYKNotch implements IYKNotch {

    /**
     * Toast needs the FastMixSDK context and a thread with a Looper.
     */
    private void tip(String msg){
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasMethod(String methodName) {
        // Always false, whatever name is asked.
        return false;
    }

    @Override
    public void getDeviceInfo() {
        tip("调用[获取设备信息]接口成功(母包)");
    }

    @Override
    public void setCenterURl(String url) {
        tip("调用[设置异形屏信息中心url]接口成功(母包)");
    }

    @Override
    public void setListener(FastCommonCallback callback) {
        // The callback is not stored, so it is never called.
        tip("调用[设置异形屏信息回调]接口成功(母包)");
    }

    @Override
    public void getNotchScreen() {
        tip("调用[获取异形屏信息]接口成功(母包)");
    }

    @Override
    public void openNotchScreen() {
        tip("调用[打开全屏]接口成功(母包)");
    }
}
