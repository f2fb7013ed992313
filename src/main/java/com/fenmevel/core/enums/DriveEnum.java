/*
 * Ties each way of sending a code to the text that getDrive returns.
 */
package com.fenmevel.core.enums;

/**
 * 验证码发送方式
 */
public enum DriveEnum {
    // 手机短信
    MOBILE("mobile");

    private final String drive;

    DriveEnum(String drive) {
        this.drive = drive;
    }

    public String getDrive() {
        return drive;
    }
}
