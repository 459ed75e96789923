/*
 * Keeps the caller's nickname and phone number in static fields shared by the whole process and
 * joins them into a parameter string for an outgoing call; clearCallData drops only remoteParams,
 * while clearAll drops all three values.
 */
package com.yuntongxun.ecsdk.core.call.userdata;

/**
 * 呼叫时携带的用户数据：本端昵称、电话号码，以及来电时对端带来的参数
 */
public class CallUserData {

    private static String nickName;
    private static String phoneNumber;
    private static String remoteParams;

    public static void setNickName(String name) {
        nickName = name;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    /**
     * 组装本次呼叫要带给对端的参数
     */
    public static String prepareCallData() {
        // Null or empty values are skipped, and the separator is added only when both are present:
        // nickname "nick" and number "123" give "nickname=nick;tel=123", the number alone gives
        // "tel=123", and neither gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (nickName != null && nickName.length() > 0) {
            builder.append("nickname=").append(nickName);
        }
        if (phoneNumber != null && phoneNumber.length() > 0) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append("tel=").append(phoneNumber);
        }
        return builder.toString();
    }

    public static String getRemoteParams() {
        return remoteParams;
    }

    public static void clearCallData() {
        remoteParams = null;
    }

    public static void clearAll() {
        clearCallData();
        nickName = null;
        phoneNumber = null;
    }
}
