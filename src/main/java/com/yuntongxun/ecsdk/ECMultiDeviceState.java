/*
 * Holds whether the account is online on one device kind, and parcels the pair with the device
 * type as its ordinal and the flag as 0 or 1.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 同一帐号在其它设备上的在线状态
 */
public class ECMultiDeviceState implements Parcelable {

    private ECDeviceType deviceType;
    private boolean isOnline;

    public ECMultiDeviceState() {
    }

    protected ECMultiDeviceState(Parcel in) {
        int deviceTypeIndex = in.readInt();
        // -1 marks a null type written by writeToParcel; any other value indexes ECDeviceType
        // directly, so 4 gives PC.
        deviceType = deviceTypeIndex < 0 ? null : ECDeviceType.values()[deviceTypeIndex];
        isOnline = in.readInt() != 0;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a missing type so the parcel constructor restores null instead of failing
        // on ordinal().
        dest.writeInt(deviceType == null ? -1 : deviceType.ordinal());
        dest.writeInt(isOnline ? 1 : 0);
    }

    public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {
        @Override
        public ECMultiDeviceState createFromParcel(Parcel in) {
            return new ECMultiDeviceState(in);
        }

        @Override
        public ECMultiDeviceState[] newArray(int size) {
            return new ECMultiDeviceState[size];
        }
    };
}
