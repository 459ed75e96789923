/*
 * One method carries the outcome and an untyped payload that the receiver must cast.
 */
package com.huawei.hihealth.listener;

/**
 * Result of a health kit call: a result code (0 success) and the data or message that goes with
 * it.
 */
public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
