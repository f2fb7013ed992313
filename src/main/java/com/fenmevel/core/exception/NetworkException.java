/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.fenmevel.core.exception;

/**
 * 网络异常
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
