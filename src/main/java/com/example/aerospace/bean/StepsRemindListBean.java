/*
 * Parcelable step record with two timestamps, distance, step count, hours used and user name, so
 * it can be passed between Android components. writeToParcel writes the six fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * A Parcel carries no field names, so reordering, adding or removing a field on one side only
 * breaks decoding.
 */
package com.example.aerospace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StepsRemindListBean implements Parcelable {


    private long add_time;
    private double distance;
    private long start_time;
    private int step;
    private String use_hours;
    private String user_name;



    /**
     * Reads long, double, long, int, String, String, which must mirror the write order in
     * writeToParcel.
     */
    protected StepsRemindListBean(Parcel in) {
        add_time = in.readLong();
        distance = in.readDouble();
        start_time = in.readLong();
        step = in.readInt();
        use_hours = in.readString();
        user_name = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate arrays when
     * unparcelling.
     */
    public static final Creator<StepsRemindListBean> CREATOR = new Creator<StepsRemindListBean>() {
        @Override
        public StepsRemindListBean createFromParcel(Parcel in) {
            return new StepsRemindListBean(in);
        }

        @Override
        public StepsRemindListBean[] newArray(int size) {
            return new StepsRemindListBean[size];
        }
    };

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUse_hours() {
        return use_hours;
    }

    public void setUse_hours(String use_hours) {
        this.use_hours = use_hours;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public StepsRemindListBean() {
        super();
    }

    /**
     * Sets all six fields; the no-arg constructor above leaves the numbers at 0 and the strings
     * null.
     */
    public StepsRemindListBean(long add_time, double distance, long start_time, int step, String use_hours, String user_name) {
        this.add_time = add_time;
        this.distance = distance;
        this.start_time = start_time;
        this.step = step;
        this.use_hours = use_hours;
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so null use_hours or user_name survives
        // the round trip.
        dest.writeLong(add_time);
        dest.writeDouble(distance);
        dest.writeLong(start_time);
        dest.writeInt(step);
        dest.writeString(use_hours);
        dest.writeString(user_name);
    }
}
