package com.plugin.sdk.callback;

import com.plugin.sdk.bean.ADDataBean;

/**
 * All three methods default to no-ops, so a listener may implement just one.
 */
public interface ADDataCallBack {

    /**
     * 获取对应广告所使用的广告类型的输出
     * @param type
     * @param id
     * @param o
     */
    default void networkPlacementId(String type, String id, ADDataBean o){}

    /**
     * 初始化广告执行的顺序数组
     * @param orderNo 请求id
     * @param list  参与排名广告列表
     */
    default void adOrder(String orderNo,String list){}

    /**
     * 数据回传给cp
     * @param code
     * @param json
     */
    default void sdkNotify(String code,String json){}
}
