/*
 * Wraps a kit query so it can cross process boundaries as a Parcelable. The sample type, time
 * range and option are either copied from an existing query or passed in directly. writeToParcel
 * and the Parcel constructor must keep the same field order: type, start, end, a presence flag,
 * and then, if an option is present, its limit, offset, order, aggregate type and device id.
 */
package com.huawei.hihealth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The query as it is sent to the health service.
 */
public class HiHealthDataQuery extends com.huawei.hihealthkit.HiHealthDataQuery implements Parcelable {
    public static final Parcelable.Creator<HiHealthDataQuery> CREATOR = new Parcelable.Creator<HiHealthDataQuery>() {
        @Override
        public HiHealthDataQuery createFromParcel(Parcel parcel) {
            return new HiHealthDataQuery(parcel);
        }

        @Override
        public HiHealthDataQuery[] newArray(int size) {
            return new HiHealthDataQuery[size];
        }
    };

    public HiHealthDataQuery(com.huawei.hihealthkit.HiHealthDataQuery query) {
        super(query.getSampleType(), query.getStartTime(), query.getEndTime(),
                query.getHiHealthDataQueryOption());
    }

    public HiHealthDataQuery(int sampleType, long startTime, long endTime,
            HiHealthDataQueryOption hiHealthDataQueryOption) {
        super(sampleType, startTime, endTime, hiHealthDataQueryOption);
    }

    protected HiHealthDataQuery(Parcel parcel) {
        // Java evaluates arguments left to right, so the int and the two longs are read before
        // readOption reads the rest.
        super(parcel.readInt(), parcel.readLong(), parcel.readLong(), readOption(parcel));
    }

    private static com.huawei.hihealthkit.HiHealthDataQueryOption readOption(Parcel parcel) {
        // A 0 flag means writeToParcel stopped after the time range, so nothing more is read and
        // the query carries no option.
        if (parcel.readInt() == 0) {
            return null;
        }
        return new com.huawei.hihealthkit.HiHealthDataQueryOption(parcel.readInt(), parcel.readInt(),
                parcel.readInt(), (Integer) parcel.readValue(null), parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(getSampleType());
        parcel.writeLong(getStartTime());
        parcel.writeLong(getEndTime());
        com.huawei.hihealthkit.HiHealthDataQueryOption option = getHiHealthDataQueryOption();
        if (option == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(option.getLimit());
        parcel.writeInt(option.getOffset());
        parcel.writeInt(option.getOrder());
        // writeValue is used instead of writeInt so that a null aggregate type survives the round
        // trip. readValue returns it as an Integer or as null.
        parcel.writeValue(option.getAggregateType());
        parcel.writeString(option.getDeviceUuid());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
