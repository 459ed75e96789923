/*
 * Describes a camera by unique name, index and orientation, and carries it across processes as a
 * Parcelable.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可用于视频采集的摄像头
 */
public class AndroidVideoCaptureDevice implements Parcelable {

    public String deviceUniqueName;
    public int index;
    public int orientation;

    public AndroidVideoCaptureDevice() {
    }

    protected AndroidVideoCaptureDevice(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. A field added on one
        // side must be added at the same position on the other, or every later value shifts.
        deviceUniqueName = in.readString();
        index = in.readInt();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceUniqueName);
        dest.writeInt(index);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR so a Parcel can rebuild single instances and
     * arrays.
     */
    public static final Creator<AndroidVideoCaptureDevice> CREATOR = new Creator<AndroidVideoCaptureDevice>() {
        @Override
        public AndroidVideoCaptureDevice createFromParcel(Parcel in) {
            return new AndroidVideoCaptureDevice(in);
        }

        @Override
        public AndroidVideoCaptureDevice[] newArray(int size) {
            return new AndroidVideoCaptureDevice[size];
        }
    };
}
