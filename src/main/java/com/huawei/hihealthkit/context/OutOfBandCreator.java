/*
 * Rebuilds OutOfBandData from a Parcel by reading the int tag that OutOfBandData.writeToParcel
 * writes first, then handing the remaining data to the matching subtype's creator.
 */
package com.huawei.hihealthkit.context;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 通过Parcelable接口序列化反序列化的creator类
 */

public class OutOfBandCreator implements Parcelable.Creator {

    private static final String LOG_TAG = "OutOfBandCreator";
    @Override
    public OutOfBandData createFromParcel(Parcel parcel) {
        int type = parcel.readInt();
        // Only tag 1 maps to a subtype, QuickAppInfo; any other tag logs an error and returns
        // null.
        if (type == 1) {
            return QuickAppInfo.CREATOR.createFromParcel(parcel);
        } else {
            /**
             * 应该永远也不会走到这里，如果新兴业务要增加新的类型，就需要在这里增加另一个CREATOR
             */
            Log.e(LOG_TAG, "unsupported OutOfBandData type");
            return null;
        }
    }

    @Override
    public OutOfBandData[] newArray(int i) {
        return new OutOfBandData[i];
    }
}
