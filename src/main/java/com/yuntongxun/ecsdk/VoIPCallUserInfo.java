/*
 * A Parcelable pair of nickname and phone number, given to the other party when a call is placed.
 * Both strings are written and read back in the same order, nickname first, and either may be null
 * because Parcel strings carry null.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 呼叫时携带给对方的用户信息
 */
public class VoIPCallUserInfo implements Parcelable {

    private String nickName;
    private String phoneNumber;

    public VoIPCallUserInfo() {
    }

    public VoIPCallUserInfo(String nickName, String phoneNumber) {
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Must read the strings in the order writeToParcel writes them, nickname then phone number.
     */
    protected VoIPCallUserInfo(Parcel in) {
        nickName = in.readString();
        phoneNumber = in.readString();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(phoneNumber);
    }

    public static final Creator<VoIPCallUserInfo> CREATOR = new Creator<VoIPCallUserInfo>() {
        @Override
        public VoIPCallUserInfo createFromParcel(Parcel in) {
            return new VoIPCallUserInfo(in);
        }

        @Override
        public VoIPCallUserInfo[] newArray(int size) {
            return new VoIPCallUserInfo[size];
        }
    };
}
