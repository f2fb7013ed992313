package com.plugin.sdk.base;

import java.util.HashMap;

/**
 * 数据性质的接口
 */

public interface MWStatistics extends MWPlugin {


    /**
     * 数据上报
     *
     * @param eventName
     * @param map
     */
    default void action(String eventName, HashMap<String, Object> map) {
    }

    /**
     * 支付
     *
     * @param orderCode     订单号
     * @param price         支付金额，单位分
     * @param isVirtual     是否是虚拟货币支付
     */
    void pay(String orderCode, String price, String coinCount, boolean isVirtual, int rate, String CurrencyType);

    /**
     * 注册
     *
     * @param accountID   用户ID
     * @param orderCode
     */
    void registered(String accountID, String orderCode);


    /**
     * pay, registered, creatingRole, levelLog and sdkType have no defaults, so every statistics
     * plugin must implement them.
     */
    void creatingRole(String accountID);

    void levelLog(int roleLevel);

    public String sdkType();

}
