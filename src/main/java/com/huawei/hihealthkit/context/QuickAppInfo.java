/*
 * Out-of-band data that carries one string. The constructor sets the inherited tag to 1, and
 * writeToParcel appends the package name after whatever the superclass writes.
 */
package com.huawei.hihealthkit.context;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-of-band data of a quick app: the package name it runs under.
 */
public class QuickAppInfo extends OutOfBandData {
    public static final Parcelable.Creator<QuickAppInfo> CREATOR = new Parcelable.Creator<QuickAppInfo>() {
        /**
         * Reads the fields after the type tag, which OutOfBandCreator has already read.
         */
        @Override
        public QuickAppInfo createFromParcel(Parcel parcel) {
            return new QuickAppInfo(parcel.readString());
        }

        @Override
        public QuickAppInfo[] newArray(int size) {
            return new QuickAppInfo[size];
        }
    };

    private String mPackageName;

    public QuickAppInfo(String packageName) {
        tag = 1;
        mPackageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass part goes first and the package name last. createFromParcel reads only
        // the package name, so this order must not change.
        super.writeToParcel(parcel, flags);
        parcel.writeString(mPackageName);
    }
}
