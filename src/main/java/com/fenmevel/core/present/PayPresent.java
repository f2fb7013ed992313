/*
 * Drives the payment flow. getPayOrder fetches an order from the server and opens the payment
 * dialog with it. getPayResult is called alongside a PayTimerTask to check whether that order has
 * been paid. A confirmed payment is handed to the channel created by ChannleFactory, and the timer
 * is stopped.
 */
package com.fenmevel.core.present;

import android.app.Activity;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.fragment.YLPayDialogFragment;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.network.callback.DefaultCallback;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PayTimerTask;

public class PayPresent {

    private Activity activity;

    public PayPresent(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取支付订单
     */
    public void getPayOrder(final YLPayParams params) {
        YLManager.getInstance().showProgress(activity);
        SDKConnectorImpl.getInstance().getPayOrder(params, new DefaultCallback<BaseBean<PayBean>>() {
            @Override
            protected void onSuccess(BaseBean<PayBean> bean) {
                super.onSuccess(bean);
                // Expects a non-null result on success. The PayBean it carries goes unchanged into
                // the dialog fragment.
                LogUtil.d("paybean:" + bean.getResult().getOut_trade_no());
                new YLPayDialogFragment.Builder()
                        .setPayBean(bean.getResult())
                        .build()
                        .show(activity);
            }

            @Override
            public void onResult(String key, BaseBean<PayBean> bean) {
                // Closes the progress shown before the request, whether or not an order was
                // obtained.
                YLManager.getInstance().dismissProgress();
            }

        });
    }

    /**
     * 查询支付结果，成功后通知渠道并停止轮询
     */
    public void getPayResult(final String order, final PayTimerTask timerTask) {
        SDKConnectorImpl.getInstance().getPayResult(order, new RequestCallback<BaseBean<PayResultBean>>() {
            @Override
            public void onRequestFinished(String key, BaseBean<PayResultBean> bean) {
                if (bean != null && bean.getCode() == 200) {
                    PayResultBean payResultBean = bean.getResult();
                    // A status above 0 counts as paid. With status 0, for example, nothing happens
                    // and the timer is not cancelled. The order id is set on the result before the
                    // channel sees it.
                    if (payResultBean.getStatus() > 0) {
                        LogUtil.d("订单：《" + order + "》 支付成功");
                        payResultBean.setOrder(order);
                        ChannleFactory.getInstance().CreateChannle().pay(payResultBean);
                        timerTask.cancelTimer();
                    }
                }
            }
        });
    }
}
