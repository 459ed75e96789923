/*
 * Wraps a native send answer so CcpResult can read its entries; getMsgId returns the entry stored
 * under msgId.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Answer of a native send, e.g. "retvalue:0, serialNum:3, msgId:1700000000000-3".
 */
public class NativeResult extends CcpResult {

    protected NativeResult(String result) {
        super(result);
    }

    public static NativeResult parse(String result) {
        return new NativeResult(result);
    }

    public final String getMsgId() {
        return getValue("msgId");
    }
}
