/*
 * Describes one capture mode of a camera as three public ints (width, height and maxFPS) that can
 * be passed in a Parcel.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摄像头支持的采集能力
 */
public class CameraCapability implements Parcelable {

    public int width;
    public int height;
    public int maxFPS;

    public CameraCapability() {
    }

    protected CameraCapability(Parcel in) {
        // Fields are read in the order they are written: width, height, maxFPS. Both methods must
        // change together.
        width = in.readInt();
        height = in.readInt();
        maxFPS = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxFPS);
    }

    public static final Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel in) {
            // CameraInfo reads its arrays of this type through this creator.
            return new CameraCapability(in);
        }

        @Override
        public CameraCapability[] newArray(int size) {
            return new CameraCapability[size];
        }
    };
}
