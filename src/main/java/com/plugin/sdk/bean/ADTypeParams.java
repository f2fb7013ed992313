package com.plugin.sdk.bean;

/**
 * 广告初始化参数，由广告插件自行解读
 */
public class ADTypeParams {
}
