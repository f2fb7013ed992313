package com.plugin.sdk;

/**
 * 广告请求参数，由广告插件自行解读
 */
public class ADParams {
}
