/*
 * Report plugin contract: init, logout, and role event reporting. Unlike the plugin interfaces
 * that extend IPlugin, it has no hasMethod.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.listener.FastCommonCallback;

/**
 * Htp 上报插件接口
 */
public interface IHtp {

    void init(FastCommonCallback callback);

    /**
     * 登出
     */
    void htpLogout();

    /**
     * 上报角色信息
     */
    void htpReport(String eventType, String accountId, String roleId, String roleName,
                   String serverId, String serverName, String gear);
}
