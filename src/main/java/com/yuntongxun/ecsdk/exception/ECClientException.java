/*
 * Checked exception, with a message and an optional cause, for errors raised on the client side.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * 参数不合法等客户端错误
 */
public class ECClientException extends Exception {

    public ECClientException(String message) {
        super(message);
    }

    public ECClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
