/*
 * Contract that each channel implementation fulfils: initialization variants, resume and pause
 * hooks, registration and payment reporting, user id, logout, extra data and a channel id.
 * BaseChannle supplies default bodies. ChannleFactory builds the concrete class from the
 * CHANNLE_TYPE metadata and falls back to OfficialChannle.
 */
package com.fenmevel.core.market;

import android.app.Activity;

import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.PayResultBean;

public interface IChannle {
    /**
     * Interface fields are implicitly public static final, so these are lowercase string constants
     * shared by all implementations. OFFICIAL equals BaseChannle's getChannleId result.
     */
    String S4399="4399";
    String BILIBILI="bilibili";
    String JIUGAME="jiugame";
    String GDT = "gdt";
    String JRTT="jrtt";
    String XIAOMI="xiaomi";
    String OFFICIAL="official";
    String LEIDIAN="leidian";
    String MUMU="mumu";
    String HUAWEI="huawei";
    String BAIDU="baidu";
    String YYB="yyb";
    String OPPO="oppo";
    String VIVO="vivo";
    /**
     * A constant that is always true. BaseChannle declares its own instance field with this name,
     * which hides this one.
     */
    boolean isSDKReport = true;


    public static final String SDK_FILE_NAME = "yl_channle_config.properties";


    /**
     * 渠道初始化
     */
    void init(Activity activity);

    /**
     * 渠道初始化
     */
    void init(Activity activity, String pkgName);

    /**
     * The BaseMedia argument can be one of PackageDetailBean's per-media types, since they all
     * extend BaseMedia.
     */
    void init(Activity activity,BaseMedia baseMedia);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * 注册成功调用
     */
    void registSuccess();

    /**
     * 渠道充值
     */
    void pay(String orderId, float money);

    /**
     * 渠道充值
     */
    void pay(String orderId, float money, String productId);

    /**
     * 渠道充值
     */
    void pay(String orderId, float money, String productId, int payMoneyType, long addNum);

    /**
     * Unlike the other pay overloads, BaseChannle implements this one by reporting the whole bean.
     */
    void pay(PayResultBean payInfo);

    //设置角色唯一标识
    void setUserUniqueID(String uid);
    void onLogout();

    /**
     * 提交渠道所需要的第3方自定义数据
     */
    public void submitExtraData(Activity activity,String... params);

    /**
     * 获取渠道ID
     */
    String getChannleId();
}
