/*
 * TimerTask that checks one order's payment each time its Timer fires, passing itself to
 * PayPresent.getPayResult. It holds the Timer it runs on so that it can cancel it.
 */
package com.fenmevel.core.utils;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.present.PayPresent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询订单支付结果，支付成功后停止并移除本地订单
 */
public class PayTimerTask extends TimerTask {

    private final Timer timer;
    private final String orderNo;

    public PayTimerTask(Timer timer, String orderNo) {
        this.timer = timer;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        // 未登录时停止轮询（订单仍保留，下次登录再查）
        if (YLManager.getInstance().getUserBean() == null) {
            LogUtil.d("stop query order:" + orderNo);
            timer.cancel();
            return;
        }
        new PayPresent(YLManager.getInstance().getActivity()).getPayResult(orderNo, this);
    }

    /**
     * Unlike the logged-out stop in run, this also removes the order from YLSharePreferences.
     */
    public void cancelTimer() {
        timer.cancel();
        YLSharePreferences.removePayOrder(Utils.getContext(), orderNo);
    }
}
