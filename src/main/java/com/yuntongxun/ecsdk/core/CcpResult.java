/*
 * Parses a native result string made of comma-separated key:value items into a map. retvalue
 * becomes the code and serialNum the serial number; each is -1 when missing or not an integer. The
 * many static factories and getters are aliases. parse, from and fromValue(String) all build from
 * a string, errorResult and fromCode build "retvalue:N" text, and several getters return the same
 * code, serial number or original text.
 */
package com.yuntongxun.ecsdk.core;

import java.util.HashMap;

/**
 * Result string of a native call, e.g. "retvalue:0, serialNum:12". retvalue 0 means the request
 * was accepted; the serial number later matches the asynchronous answer to the request.
 */
public class CcpResult {

    protected final String resultString;
    protected final HashMap<String, String> values = new HashMap<String, String>();
    protected int code = -1;
    protected int serialNumber = -1;
    /**
     * Package-private so that GroupOperations.setGroupNotify can set it; false otherwise.
     */
    boolean anonymity = false;

    protected CcpResult(String result) {
        // Null becomes "", which gives an empty map, so the code and the serial number stay -1.
        this.resultString = result == null ? "" : result;
        for (String item : this.resultString.split(",")) {
            // Splits at the first colon only, so a value may itself contain colons. Items with no
            // colon, or a colon at the start, are dropped, and a repeated key keeps its last
            // value. Example: "retvalue:0, serialNum:12" gives code 0 and serial number 12.
            int index = item.indexOf(':');
            if (index > 0) {
                values.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
            }
        }
        this.code = toInt(values.get("retvalue"), -1);
        this.serialNumber = toInt(values.get("serialNum"), -1);
    }

    private static int toInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static CcpResult parse(String result) {
        return new CcpResult(result);
    }

    public static CcpResult from(String result) {
        return parse(result);
    }

    public static CcpResult fromValue(String result) {
        return parse(result);
    }

    public static CcpResult fromValue(int errorCode) {
        // Example: fromValue(170012) parses "retvalue:170012", giving code 170012 and serial
        // number -1.
        return parse(errorResult(errorCode));
    }

    public static String errorResult(int errorCode) {
        return "retvalue:" + errorCode;
    }

    public static String fromCode(int errorCode) {
        return errorResult(errorCode);
    }

    public final boolean isSuccess() {
        // Only retvalue 0 counts as success; a missing or unreadable one gives -1, which counts as
        // failure.
        return code == 0;
    }

    public final int getCode() {
        return code;
    }

    public final int getErrorCode() {
        return code;
    }

    public final int getSerialNumber() {
        return serialNumber;
    }

    public final int getSerNumber() {
        return serialNumber;
    }

    /**
     * Returns the serial number, not a separate value.
     */
    public final int getGroupId() {
        return serialNumber;
    }

    public final boolean isAnonymity() {
        return anonymity;
    }

    public final String getValue(String key) {
        return values.get(key);
    }

    public final String getResultString() {
        return resultString;
    }

    public final String getResult() {
        return resultString;
    }

    public final String asString() {
        return resultString;
    }

    @Override
    public String toString() {
        return resultString;
    }
}
