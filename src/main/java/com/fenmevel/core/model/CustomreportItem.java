package com.fenmevel.core.model;

/**
 * Read-only entry with a custom string, three float amounts (custom_money, minmoney, maxmoney) and
 * an int subreport type. It has no setters, and a BaseMedia list holds these entries.
 */
public class CustomreportItem {
    private String custom;
    private float custom_money;
    private float maxmoney;
    private float minmoney;
    private int subreporttype;

    public String getCustom() {
        return custom;
    }

    public float getMaxmoney() {
        return maxmoney;
    }

    public float getMinmoney() {
        return minmoney;
    }

    public int getSubreporttype() {
        return subreporttype;
    }

    public float getCustom_money() {
        return custom_money;
    }
}
