/*
 * Lists the device kinds a login can come from; ECMultiDeviceState parcels them by ordinal, so
 * keep this order.
 */
package com.yuntongxun.ecsdk;

/**
 * 登录设备类型
 */
public enum ECDeviceType {
    ANDROID_PHONE, IPHONE, ANDROID_PAD, IPAD, PC, WEB, UNKNOWN
}
