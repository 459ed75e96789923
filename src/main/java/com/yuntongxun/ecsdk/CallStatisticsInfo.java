/*
 * Carries nine integer call statistics as a Parcelable, with plain getters and setters and no
 * calculation of its own. The Parcel constructor and writeToParcel move the fields in one fixed
 * order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话质量统计
 */
public class CallStatisticsInfo implements Parcelable {

    /**
     * Every field is an int that stays 0 until set; nothing here checks ranges or signs.
     */
    private int fractionLost;
    private int cumulativeLost;
    private int extendedMax;
    private int jitterSamples;
    private int rttMs;
    private int bytesSent;
    private int packetsSent;
    private int bytesReceived;
    private int packetsReceived;

    public CallStatisticsInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes. Adding or moving a field means changing both
     * methods in step, or every later value lands in the wrong field.
     */
    protected CallStatisticsInfo(Parcel in) {
        fractionLost = in.readInt();
        cumulativeLost = in.readInt();
        extendedMax = in.readInt();
        jitterSamples = in.readInt();
        rttMs = in.readInt();
        bytesSent = in.readInt();
        packetsSent = in.readInt();
        bytesReceived = in.readInt();
        packetsReceived = in.readInt();
    }

    public int getFractionLost() {
        return fractionLost;
    }

    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public int getCumulativeLost() {
        return cumulativeLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public int getExtendedMax() {
        return extendedMax;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public int getJitterSamples() {
        return jitterSamples;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public int getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine ints, 36 bytes of payload, in the layout the protected constructor expects.
        dest.writeInt(fractionLost);
        dest.writeInt(cumulativeLost);
        dest.writeInt(extendedMax);
        dest.writeInt(jitterSamples);
        dest.writeInt(rttMs);
        dest.writeInt(bytesSent);
        dest.writeInt(packetsSent);
        dest.writeInt(bytesReceived);
        dest.writeInt(packetsReceived);
    }

    public static final Creator<CallStatisticsInfo> CREATOR = new Creator<CallStatisticsInfo>() {
        @Override
        public CallStatisticsInfo createFromParcel(Parcel in) {
            // Rebuilds the object from the bytes written by writeToParcel.
            return new CallStatisticsInfo(in);
        }

        @Override
        public CallStatisticsInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for typed-array reading.
            return new CallStatisticsInfo[size];
        }
    };
}
