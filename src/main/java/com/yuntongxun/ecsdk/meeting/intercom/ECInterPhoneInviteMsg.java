/*
 * Intercom notice that adds the inviting party and a long time value after the base strings. The
 * Parcel constructor reads from and then time, in the order writeToParcel writes them.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 被邀请加入实时对讲
 */
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {

    private String from;
    /**
     * A raw long; this class does not set its unit.
     */
    private long time;

    public ECInterPhoneInviteMsg() {
    }

    protected ECInterPhoneInviteMsg(Parcel in) {
        super(in);
        from = in.readString();
        // readLong pairs with writeLong, and the value is stored as is, with no conversion.
        time = in.readLong();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(from);
        dest.writeLong(time);
    }

    public static final Creator<ECInterPhoneInviteMsg> CREATOR = new Creator<ECInterPhoneInviteMsg>() {
        @Override
        public ECInterPhoneInviteMsg createFromParcel(Parcel in) {
            return new ECInterPhoneInviteMsg(in);
        }

        @Override
        public ECInterPhoneInviteMsg[] newArray(int size) {
            return new ECInterPhoneInviteMsg[size];
        }
    };
}
