package com.plugin.sdk.persenter;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.view.PayView;

/**
 * Order creation and delivery notification share one pay view field in PresenterImpl, so the most
 * recent call's view is kept.
 */
public interface PayPresenter {

    /**
     * 请求渠道服生成第三方订单号
     *
     * @param ylPayParams 支付数据
     * @param channelId 渠道ID
     * @param payView 		View层
     */
    void loadChannelCreateOrder(YLPayParams ylPayParams, String channelId,PayView payView);

    /**
     * 渠道服订单发货通知
     *
     * @param channelId	渠道ID
     * @param channel   渠道
     * @param data      渠道数据
     * @param payBean 	支付信息
     * @param payView 		View层
     */
    void loadChannelOrderNotify(String channelId,String channel,String data,PayBean payBean,PayView payView);

}
