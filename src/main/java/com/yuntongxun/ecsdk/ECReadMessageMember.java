/*
 * Pairs an account with a timestamp string for one member in a message's read or unread list, and
 * passes it through a Parcel. The constructor and writeToParcel handle account then timestamp in
 * that order, and both must change together.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息已读/未读成员
 */
public class ECReadMessageMember implements Parcelable {

    private String account;
    /**
     * Kept as a string and never parsed into a number or date here, so its format is whatever the
     * producer supplied.
     */
    private String timestamp;

    public ECReadMessageMember() {
    }

    protected ECReadMessageMember(Parcel in) {
        account = in.readString();
        timestamp = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(timestamp);
    }

    public static final Creator<ECReadMessageMember> CREATOR = new Creator<ECReadMessageMember>() {
        @Override
        public ECReadMessageMember createFromParcel(Parcel in) {
            return new ECReadMessageMember(in);
        }

        @Override
        public ECReadMessageMember[] newArray(int size) {
            return new ECReadMessageMember[size];
        }
    };
}
