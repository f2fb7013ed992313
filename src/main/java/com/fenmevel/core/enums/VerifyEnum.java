/*
 * Ties each verification-code purpose to the short lowercase text that getType returns, such as
 * "bind" for BIND_PHONe.
 */
package com.fenmevel.core.enums;

/**
 * 验证码用途
 */
public enum VerifyEnum {
    // 登录
    LOGIN("login"),
    // 绑定手机
    BIND_PHONe("bind"),
    // 解绑手机
    UN_BIND_PHONE("unbind"),
    // 忘记密码
    FORGET_PASSWOR("forget");

    private final String type;

    VerifyEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
