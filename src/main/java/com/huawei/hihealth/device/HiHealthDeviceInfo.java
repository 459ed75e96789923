/*
 * Holds the identity of a source device: the three strings are set once in the constructor and
 * only read back through getters, and none of them is checked for null.
 */
package com.huawei.hihealth.device;

/**
 * The device a health record comes from.
 */
public class HiHealthDeviceInfo {
    private String mDeviceUniqueCode;

    private String mDeviceName;

    private String mDeviceModel;

    public HiHealthDeviceInfo(String deviceUniqueCode, String deviceName, String deviceModel) {
        mDeviceUniqueCode = deviceUniqueCode;
        mDeviceName = deviceName;
        mDeviceModel = deviceModel;
    }

    public String getDeviceUniqueCode() {
        return mDeviceUniqueCode;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }
}
