/*
 * Receives the Application's attachBaseContext, configuration change and onCreate events under
 * proxy method names.
 */
package com.fast.mixsdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期回调，实现类在 meta-data 中配置，需要无参构造方法
 */
public interface IFastApplication {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
