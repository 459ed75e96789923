/*
 * Maps the server's device type number to an ECDeviceType through a switch.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECDeviceType;

/**
 * Device type numbers of the server: 1 Android phone, 2 iPhone, 3 Android pad, 4 iPad, 5 PC,
 * 6 web; anything else is unknown.
 */
public final class DeviceTypeMapper {

    private DeviceTypeMapper() {
    }

    public static ECDeviceType toDeviceType(int type) {
        switch (type) {
            case 1:
                return ECDeviceType.ANDROID_PHONE;
            case 2:
                return ECDeviceType.IPHONE;
            case 3:
                return ECDeviceType.ANDROID_PAD;
            case 4:
                return ECDeviceType.IPAD;
            case 5:
                return ECDeviceType.PC;
            case 6:
                return ECDeviceType.WEB;
            // Any number outside 1 to 6, including 0 and negative numbers, gives UNKNOWN rather
            // than an exception.
            default:
                return ECDeviceType.UNKNOWN;
        }
    }
}
