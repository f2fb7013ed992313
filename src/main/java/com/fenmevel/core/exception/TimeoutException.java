/*
 * Checked exception whose message is always the fixed timeout text.
 */
package com.fenmevel.core.exception;

/**
 * 请求超时
 */
public class TimeoutException extends Exception {

    public TimeoutException() {
        super("请求超时");
    }
}
