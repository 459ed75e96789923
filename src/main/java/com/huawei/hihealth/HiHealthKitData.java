/*
 * Carries one health record across binder calls as a Parcelable: writeToParcel flattens the fields
 * and CREATOR builds a fresh instance from them. Plain getters and setters cover type, times and
 * value. The value map is state shared by getMap, setMap and the keyed accessors getString,
 * putString and getLong, which read and write named entries in it.
 */
package com.huawei.hihealth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A record as it crosses to and from the health service: type, time span, the single value of a
 * point record and the named values of the other records. Named strings and numbers (device info,
 * sizes) are kept in the same map.
 */
public class HiHealthKitData implements Parcelable {
    public static final Parcelable.Creator<HiHealthKitData> CREATOR = new Parcelable.Creator<HiHealthKitData>() {
        @Override
        public HiHealthKitData createFromParcel(Parcel parcel) {
            HiHealthKitData data = new HiHealthKitData();
            // Fields are read in writeToParcel's order: type, start, end, value, map. Changing one
            // side without the other shifts every later read.
            data.mType = parcel.readInt();
            data.mStartTime = parcel.readLong();
            data.mEndTime = parcel.readLong();
            data.mValue = parcel.readDouble();
            // The class loader lets Parcelable values stored in the map be recreated on this side.
            data.mMap = parcel.readHashMap(HiHealthKitData.class.getClassLoader());
            return data;
        }

        @Override
        public HiHealthKitData[] newArray(int size) {
            return new HiHealthKitData[size];
        }
    };

    private int mType;

    private long mStartTime;

    private long mEndTime;

    private double mValue;

    private Map mMap = new HashMap();

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public int getIntValue() {
        // Truncates toward zero, so a stored 72.9 gives 72 and -1.5 gives -1.
        return (int) mValue;
    }

    public double getDoubleValue() {
        return mValue;
    }

    public void setValue(double value) {
        mValue = value;
    }

    public Map getMap() {
        // Returns the map itself, so a caller's changes show up in this record and in what is
        // parceled next.
        return mMap;
    }

    /**
     * Takes a copy, so the keys put later do not reach the caller's map.
     */
    public void setMap(Map map) {
        mMap = map == null ? new HashMap() : new HashMap(map);
    }

    public String getString(String key) {
        Object value = mMap.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public long getLong(String key) {
        Object value = mMap.get(key);
        // Any Number is narrowed with longValue, so a Double 3.7 gives 3. A missing key or a
        // non-number gives 0, which cannot be told apart from a stored zero.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mType);
        parcel.writeLong(mStartTime);
        parcel.writeLong(mEndTime);
        parcel.writeDouble(mValue);
        parcel.writeMap(mMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
