package com.plugin.sdk.base;

import java.util.HashMap;

/**
 * 动作打点顶层
 */

public interface ReportData {

    /**
     * 打点上报
     *
     * @param s
     * @param hashMap
     */
    void report(String s, HashMap<String, String> hashMap);
}
