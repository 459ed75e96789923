/*
 * A HiHealthDataQuery subtype that reuses the parent's fields and parcel format unchanged. Its own
 * CREATOR makes unparcelled objects come back as this type.
 */
package com.huawei.hihealth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A query whose option names an aggregate type or a device; the service answers it with the
 * aggregated records.
 */
public class HiHealthAggregateQuery extends HiHealthDataQuery {
    /**
     * Reads through the parent's parcel constructor, so it must match the layout that
     * writeToParcel in HiHealthDataQuery produces.
     */
    public static final Parcelable.Creator<HiHealthAggregateQuery> CREATOR = new Parcelable.Creator<HiHealthAggregateQuery>() {
        @Override
        public HiHealthAggregateQuery createFromParcel(Parcel parcel) {
            return new HiHealthAggregateQuery(parcel);
        }

        @Override
        public HiHealthAggregateQuery[] newArray(int size) {
            return new HiHealthAggregateQuery[size];
        }
    };

    public HiHealthAggregateQuery(com.huawei.hihealthkit.HiHealthDataQuery query) {
        super(query);
    }

    private HiHealthAggregateQuery(Parcel parcel) {
        super(parcel);
    }
}
