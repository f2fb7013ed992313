/*
 * Holds a login result's code, user id, user name, sign and message, each set and read through a
 * plain getter and setter.
 */
package com.fenmevel.core;

/**
 * 登录结果，code 0 为成功
 */
public class YLToken {
    private int code;
    private String userID;
    private String username;
    private String sign;
    private String msg;

    /**
     * An int that reads 0 until set, so an untouched token carries the success code.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
