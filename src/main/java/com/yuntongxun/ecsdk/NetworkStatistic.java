/*
 * Carries per-call traffic figures as a Parcelable value object: a duration plus bytes sent and
 * received over mobile and over Wi-Fi. The Parcel constructor and writeToParcel both handle
 * duration, mobileTx, mobileRx, wifiTx and wifiRx in that order. All five are ints, so swapping
 * two on one side alone still parses but silently mixes up the values.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话流量统计
 */
public class NetworkStatistic implements Parcelable {

    private int duration;
    /**
     * Byte counts are held as int. No total is stored, so a caller wanting overall traffic adds
     * the four counters itself.
     */
    private int mobileTxBytes;
    private int mobileRxBytes;
    private int wifiTxBytes;
    private int wifiRxBytes;

    public NetworkStatistic() {
    }

    /**
     * Reads five ints with no validation; the no-argument constructor instead leaves all five at
     * 0.
     */
    protected NetworkStatistic(Parcel in) {
        duration = in.readInt();
        mobileTxBytes = in.readInt();
        mobileRxBytes = in.readInt();
        wifiTxBytes = in.readInt();
        wifiRxBytes = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMobileTxBytes() {
        return mobileTxBytes;
    }

    public void setMobileTxBytes(int mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public int getMobileRxBytes() {
        return mobileRxBytes;
    }

    public void setMobileRxBytes(int mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public int getWifiTxBytes() {
        return wifiTxBytes;
    }

    public void setWifiTxBytes(int wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    public int getWifiRxBytes() {
        return wifiRxBytes;
    }

    public void setWifiRxBytes(int wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeInt(mobileTxBytes);
        dest.writeInt(mobileRxBytes);
        dest.writeInt(wifiTxBytes);
        dest.writeInt(wifiRxBytes);
    }

    public static final Creator<NetworkStatistic> CREATOR = new Creator<NetworkStatistic>() {
        @Override
        public NetworkStatistic createFromParcel(Parcel in) {
            return new NetworkStatistic(in);
        }

        @Override
        public NetworkStatistic[] newArray(int size) {
            return new NetworkStatistic[size];
        }
    };
}
