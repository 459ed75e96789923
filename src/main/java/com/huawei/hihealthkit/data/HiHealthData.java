/*
 * Base record type. The type number and time span are set in the constructor, and the type and
 * source device can be changed later through setters. The source device starts as null and stays
 * null until setSourceDevice is called, so readers of getSourceDevice must allow for null.
 */
package com.huawei.hihealthkit.data;

import com.huawei.hihealth.device.HiHealthDeviceInfo;

/**
 * A health record: its data type, its time span and the device it comes from.
 */
public class HiHealthData {
    private int mType;

    private long mStartTime;

    private long mEndTime;

    private HiHealthDeviceInfo mSourceDevice;

    public HiHealthData(int type, long startTime, long endTime) {
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public HiHealthDeviceInfo getSourceDevice() {
        return mSourceDevice;
    }

    public void setSourceDevice(HiHealthDeviceInfo sourceDevice) {
        mSourceDevice = sourceDevice;
    }
}
