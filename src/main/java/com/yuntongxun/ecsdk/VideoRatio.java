/*
 * Carries one video size change as a Parcelable: the call id, the account whose video changed, the
 * new width and height, and a meeting flag. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so any field added or moved must change in both places
 * together. CREATOR lets Android rebuild an instance on the receiving side of a Parcel.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频分辨率变化
 */
public class VideoRatio implements Parcelable {

    private String callId;
    private String account;
    private int width;
    private int height;
    private boolean isMeeting;

    public VideoRatio() {
    }

    /**
     * Reads callId, account, width, height and the flag in writeToParcel's order; a change on one
     * side only shifts every later value.
     */
    protected VideoRatio(Parcel in) {
        callId = in.readString();
        account = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The boolean travels as an int: any nonzero value reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        isMeeting = in.readInt() != 0;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(boolean isMeeting) {
        this.isMeeting = isMeeting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(account);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(isMeeting ? 1 : 0);
    }

    public static final Creator<VideoRatio> CREATOR = new Creator<VideoRatio>() {
        @Override
        public VideoRatio createFromParcel(Parcel in) {
            return new VideoRatio(in);
        }

        @Override
        public VideoRatio[] newArray(int size) {
            return new VideoRatio[size];
        }
    };
}
