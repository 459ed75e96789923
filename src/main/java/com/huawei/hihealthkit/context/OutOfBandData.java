/*
 * Parcelable base whose writeToParcel writes only the int tag that OutOfBandCreator reads back to
 * pick a subtype; the default tag 0 matches none.
 */
package com.huawei.hihealthkit.context;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class OutOfBandData implements Parcelable{
    public static final Parcelable.Creator<OutOfBandData> CREATOR = new OutOfBandCreator();
    int tag = 0;
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
