package com.fast.mixsdk.interfaces;

import org.json.JSONObject;

/**
 * 事件打点插件接口
 */
public interface IEvent extends IPlugin {

    void init();

    /**
     * 上报事件
     *
     * @param eventId 事件id
     * @param params  事件参数
     */
    void event(String eventId, JSONObject params);
}
