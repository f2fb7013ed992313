/*
 * Gson sets id and url by field name, and absent keys leave 0 and null.
 */
package com.zx.common.bean;

/**
 * C#传入的参数，由Gson按字段名填充
 */
public class CommonBean {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
