package com.fenmevel.core.market;

import android.text.TextUtils;

import com.fenmevel.core.market.channle.OfficialChannle;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

/**
 * 渠道工厂类
 */
public class ChannleFactory {
    public static final String BAIDU = "baidu";
    public static final String TOUTIAO = "toutiao";
    public static final String GDT = "gdt";
    public static final String Official ="Official";

    /**
     * One factory per process, created lazily under the class lock.
     */
    private static ChannleFactory instance;
        private String channelType="";

    public static ChannleFactory getInstance() {
        synchronized (ChannleFactory.class) {
            if (instance == null) {
                instance = new ChannleFactory();
            }
        }
        return instance;
    }

    /**
     * Reads CHANNLE_TYPE and upper-cases its first letter to build the class name, e.g. "toutiao"
     * becomes com.fenmevel.core.market.channle.ToutiaoChannle. Empty or missing metadata selects
     * "Official". Any failure, such as a missing class, no public no-arg constructor, or a type
     * that is not IChannle, is only logged.
     */
    private ChannleFactory() {
        try {
            channelType=Utils.getMeteData("CHANNLE_TYPE");
            if (!TextUtils.isEmpty(channelType)) {
                channelType=channelType.substring(0, 1).toUpperCase() + channelType.substring(1);
            }else {
                channelType="Official";
            }
            LogUtil.d("channleType:"+channelType);
            Class<?> clazz = Class.forName("com.fenmevel.core.market.channle." + channelType + "Channle");
            channle = (IChannle) clazz.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Field initializers run before the constructor body, whatever their position in the source.
     * The reflective result replaces this OfficialChannle, which stays only when loading fails.
     */
    private IChannle channle=new OfficialChannle();

    /**
     * Always returns the same instance and never returns null.
     */
    public IChannle CreateChannle() {
        if (channle == null) {
            channle = new OfficialChannle();
        }
        return channle;
    }

}
