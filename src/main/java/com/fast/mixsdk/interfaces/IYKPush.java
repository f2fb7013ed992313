package com.fast.mixsdk.interfaces;

/**
 * 本地推送插件接口
 */
public interface IYKPush extends IPlugin {

    /**
     * 添加消息通知
     */
    void addNotify(String channelName, String channelDesc, String intentAction);

    /**
     * 移除消息通知
     */
    void removeNotify(String id);

    /**
     * 清空消息通知
     */
    void cleanAllNotify();

    /**
     * udp主动推送
     */
    void UDPPush(String scode, String title, String msg);
}
