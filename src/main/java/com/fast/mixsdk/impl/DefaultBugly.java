package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IBugly;
import com.fast.mixsdk.listener.FastCommonCallback;

public class DefaultBugly implements IBugly {

    /**
     * Toast.makeText needs a thread with a Looper, so these methods should be called from the main
     * thread.
     */
    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bugly上传捕获异常
     */
    @Override
    public void buglyReportException(String className, String methodName) {
        // Both className and methodName are ignored. Nothing is recorded or sent.
        tip("调用[Bugly上传捕获异常]接口成功(母包)");
    }

    /**
     * Bugly上传log
     */
    @Override
    public void buglyReportLog(String level, String tag, String message) {
        tip("调用[Bugly上传log]接口成功(母包)");
    }

    /**
     * Bugly设置用户id
     */
    @Override
    public void buglySetUid(String uid) {
        tip("调用[Bugly设置用户id]接口成功(母包)");
    }

    /**
     * Bugly设置自定义map参数
     */
    @Override
    public void buglySetUserData(String data) {
        tip("调用[Bugly设置自定义map参数]接口成功(母包)");
    }

    /**
     * Bugly设置标签
     */
    @Override
    public void buglySetUserSceneTag(String tag) {
        tip("调用[Bugly设置标签]接口成功(母包)");
    }

    /**
     * Bugly设置设备id
     */
    @Override
    public void buglySetDeviceId(String deviceId) {
        tip("调用[Bugly设置设备id]接口成功(母包)");
    }

    /**
     * Bugly设置设备型号
     */
    @Override
    public void buglySetDeviceModel(String deviceModel) {
        tip("调用[Bugly设置设备型号]接口成功(母包)");
    }

    /**
     * crashlytics上传捕获异常
     */
    @Override
    public void crashlyticsReportException(String className, String methodName) {
        // The crashlytics methods behave the same as the Bugly ones: a toast and nothing else.
        tip("调用[crashlyticsReportException]接口成功(母包)");
    }

    /**
     * crashlytics上传log
     */
    @Override
    public void crashlyticsReportLog(String message) {
        tip("调用[crashlyticsReportLog]接口成功(母包)");
    }

    /**
     * crashlytics设置用户id
     */
    @Override
    public void crashlyticsSetUid(String uid) {
        tip("调用[crashlyticsSetUid]接口成功(母包)");
    }

    /**
     * The callback is never called, so a caller waiting on it gets no success or failure.
     */
    @Override
    public void init(FastCommonCallback callback) {
        tip("调用[Bugly初始化接口]接口成功(母包)");
    }

    /**
     * Returns false for every name, unlike DefaultUser and DefaultPush, which return true.
     */
    @Override
    public boolean hasMethod(String name) {
        return false;
    }
}
