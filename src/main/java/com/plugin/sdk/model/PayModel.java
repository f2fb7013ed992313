/*
 * Contract for creating a channel order and then sending the channel's result for that order,
 * identified by its PayBean.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;

public interface PayModel {

    void channelCreateOrder(YLPayParams ylPayParams, String channelId, OnPayDetailListener onPayDetailListener);

    void channelOrderNotify(String chid, String type, String json, PayBean payBean, OnPayDetailListener onPayDetailListener);
}
