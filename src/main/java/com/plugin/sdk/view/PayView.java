/*
 * View callbacks that receive a PayBean on order creation and on order notification; both default
 * to empty bodies.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.BaseView;

/**
 * @Description -  支付 视图回调
 **/
public interface PayView extends BaseView {

    default void addChannelCreateOrder(PayBean payBean) { };

    default void addChannelOrderNotify(PayBean payBean) { };
}
