package com.fenmevel.core.base;

/**
 * 用于数据上报
 */
public interface CommonConnector {
    /**
     * 用于角色，区服等信息的上报
     *
     * @param roleId
     * @param roleName
     * @param serverName
     */
    void reportedData(String roleId, String roleName, String serverName);
}
