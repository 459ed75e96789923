/*
 * Carries a view's on-screen rectangle, in pixels, between components as a Parcelable. The parcel
 * constructor must read left, top, width and height in exactly the order writeToParcel writes
 * them, because Parcel values have no names. CREATOR is the static field Android uses to rebuild
 * instances and arrays.
 */
package com.sage.bigscalephotoviewanim.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片控件在屏幕上的位置和大小，大图页面据此做放大、缩回的动画；不在屏幕上的图片宽高为 0
 */
public class ImageInfo implements Parcelable {
    public int left;
    public int top;
    public int width;
    public int height;

    public ImageInfo() {
    }

    protected ImageInfo(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
