/*
 * Payment outcome callback. Success and failure must be implemented, while the close and
 * verification notices default to no-ops.
 */
package com.plugin.sdk.callback;

public interface PayStatusCallBack {

    /**
     * 支付成功回调
     */
    public void paySuccessful();

    /**
     * 支付失败回调
     */
    public void payFailed();

    /**
     * 关闭订单
     */
    default public void closePay() {

    }

    /**
     * 实名回调
     */
    default public void verificationData(int status, String msg){

    }
}
