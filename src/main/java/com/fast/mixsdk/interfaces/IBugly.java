/*
 * Crash-reporting plugin contract: init with a result callback, then methods that report caught
 * exceptions and logs, and set user and device attributes, through either Bugly or Crashlytics,
 * plus the inherited hasMethod check.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.listener.FastCommonCallback;

/**
 * 崩溃上报插件接口
 */
public interface IBugly extends IPlugin {

    /**
     * The result of initialization comes back as a code and message through the callback.
     */
    void init(FastCommonCallback callback);

    /**
     * Bugly上传捕获异常
     */
    void buglyReportException(String className, String methodName);

    /**
     * Bugly上传log
     */
    void buglyReportLog(String level, String tag, String message);

    /**
     * Bugly设置用户id
     */
    void buglySetUid(String uid);

    /**
     * Bugly设置自定义map参数
     */
    void buglySetUserData(String data);

    /**
     * Bugly设置标签
     */
    void buglySetUserSceneTag(String tag);

    /**
     * Bugly设置设备id
     */
    void buglySetDeviceId(String deviceId);

    /**
     * Bugly设置设备型号
     */
    void buglySetDeviceModel(String deviceModel);

    /**
     * crashlytics上传捕获异常
     */
    void crashlyticsReportException(String className, String methodName);

    /**
     * crashlytics上传log
     */
    void crashlyticsReportLog(String message);

    /**
     * crashlytics设置用户id
     */
    void crashlyticsSetUid(String uid);
}
