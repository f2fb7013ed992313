/*
 * Order callbacks that receive the PayBean parsed from the create-order and order-notify replies.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.PayBean;
import com.plugin.sdk.base.BaseOnDetailListener;

public interface OnPayDetailListener extends BaseOnDetailListener {

    void onSuccessChannelCreateOrder(PayBean payBean);

    void onSuccessChannelOrderNotify(PayBean payBean);
}
