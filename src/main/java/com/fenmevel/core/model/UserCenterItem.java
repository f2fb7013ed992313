/*
 * Pairs a title with an int icon value for one entry in the user center.
 */
package com.fenmevel.core.model;

/**
 * 用户中心的功能项
 */
public class UserCenterItem {
    public String mTitle;
    public int mIcon;

    public UserCenterItem(String title, int icon) {
        this.mTitle = title;
        this.mIcon = icon;
    }
}
