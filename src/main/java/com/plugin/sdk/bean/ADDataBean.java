package com.plugin.sdk.bean;

/**
 * 广告插件回传的广告数据
 */
public class ADDataBean {
}
