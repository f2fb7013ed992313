package com.fenmevel.core.base;

/**
 * 用于数据上报
 */
public interface CommonConnector {
    /**
     * 用于角色，区服等信息的上报
     *
     * @param media
     * @param extension
     * @param promotionId
     */
    void reportedData(String media, String extension, String promotionId);
}
