/*
 * Groups a camera's index and name with its capture modes and passes them in a Parcel. The nested
 * CameraCapability entries are written and read through their own creator.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摄像头信息
 */
public class CameraInfo implements Parcelable {

    public int index;
    public String name;
    public CameraCapability[] caps;

    public CameraInfo() {
    }

    protected CameraInfo(Parcel in) {
        index = in.readInt();
        name = in.readString();
        // A null caps array is written as length -1 and comes back as null, not as an empty array.
        caps = in.createTypedArray(CameraCapability.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeTypedArray(caps, flags);
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}
