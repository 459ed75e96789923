/*
 * Carries a call's result code and message, and is the first argument of every completion callback
 * in these managers.
 */
package com.yuntongxun.ecsdk;

/**
 * 接口调用结果，errorCode 为 200 表示成功
 */
public class ECError {

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
