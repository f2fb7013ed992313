/*
 * Generic envelope for a server reply: a numeric code, a message and a typed result.
 */
package com.fenmevel.core.model;

/**
 * 服务器返回数据 {"code":200,"msg":"","result":{}}
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    /**
     * Has no setter; Gson fills it through field reflection when parsing, for example with a
     * TypeToken of BaseBean<UserBean>.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }
}
