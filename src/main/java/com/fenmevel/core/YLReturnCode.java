/*
 * Integer result codes the SDK reports through callbacks and tokens. SUCCESS is 0 and the failure
 * codes are negative. Pay outcomes, including PAY_SUCCESS and PAY_ORDER_SUBMITTED, also use
 * negative values in the -150s, and SWITCH_ACCOUNT_SUCCESS is positive. Callers must therefore
 * compare against the named constants rather than test the sign.
 */
package com.fenmevel.core;

public final class YLReturnCode {
    public static final int SUCCESS = 0;

    public static final int CANCEL = -1;

    public static final int UNKNOWN = -2;

    //网络异常
    public static final int NETWORK_FAIL = -3;

    //服务器错误返回错误信息
    public static final int SERVER_ERROR_MSG = -4;

    //参数非法
    public static final int PARAM_ILLEGAL = -5;

    //初始化失败
    public static final int INIT_FAILED = -6;

    /**
     * Positive and different from SUCCESS, so a check for code 0 alone does not catch a successful
     * account switch.
     */
    public static final int SWITCH_ACCOUNT_SUCCESS = 10;
    //未登陆
    public static final int NOT_LOGIN = -181;
    
    //账号注册(游戏账号、手机、邮箱) 失败
    public static final int REGISTER_FAILED = -260;
    //------------------------登陆-----------------------------------------------
    /**
     * 登陆失败
     */
    public static final int LOGIN_FAILED = -100;
    
    //注销失败
    public static final int LOGOUT_FAILED = -250;
    
    //------------------------支付-----------------------------------------------
    /**
     * 支付失败
     */
    public static final int PAY_FAILED = -150;
    
    /**
     * 支付订单提交成功,等待支付 (后台通知)
     */
    public static final int PAY_ORDER_SUBMITTED = -151;
    
    /**
     * 支付取消
     */
    public static final int PAY_CANCEL = -152;
    
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = -153;
    
}
