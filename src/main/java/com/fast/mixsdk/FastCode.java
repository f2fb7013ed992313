package com.fast.mixsdk;

/**
 * SDK状态码
 */
public class FastCode {

    /*初始化相关状态码*/
    public static final int INIT_SUCCESS = 101;//初始化成功
    public static final int INIT_FAIL = 102;//初始化失败

    /*登录相关码*/
    public static final int LOGIN_SUCCESS = 111;//登录成功码
    public static final int LOGIN_FAIL = 112;//登录失败码

    /*支付回调状态码*/
    public static final int PAY_SUCCESS = 121;//支付成功
    public static final int PAY_FAIL = 122;//支付失败

    /*提交EXTRA数据成功*/

    public static final int SUBMIT_EXTRA_DADA_SUCCESS = 1601;//提交EXTRA数据成功码
    public static final int SUBMIT_EXTRA_DADA_FAIL = 1602;//提交EXTRA数据失败码

    /*登出成功失败状态码*/
    public static final int LOGOUT_SUCCESS = 161;//登出成功
    public static final int LOGOUT_FAIL = 162;//登出失败
    /**
     * This has the same value as LOGOUT_SUCCESS, so a timeout is reported as a successful logout.
     */
    public static final int LOGOUT_TIME_OUT = 161;//请求登出接口超时。表示登出成功

    /*切换账号成功失败码*/
    public static final int SWITCH_LOGIN_SUCCESS = 171;//切换账号成功
    public static final int SWITCH_LOGIN_FAIL = 172;//切换账号失败

    /*获取商品列表成功失败*/
    public static final int GET_PRODUCT_LIST_SUC = 1501;//获取商品列表成功码
    public static final int GET_PRODUCT_LIST_FAIL = 1502;//获取商品列表失败码
    /**
     * This is numbered after GET_PRODUCT_LIST_LOCAL_FAIL (1504); callers must match on the exact
     * value.
     */
    public static final int Get_Product_List_Entity_Result = 1505;//获取商品列表结果;
    public static final int GET_PRODUCT_LIST_LOCAL_FAIL = 1504;//本地渠道配置解析错误

    public static final int EXTENDFUNC_SUC = 151;//扩展功能执行成功
    public static final int EXTENDFUNC_FAIL = 152;//扩展功能执行失败

}
