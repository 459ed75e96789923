/*
 * Intercom notice carrying one string, who, appended after the meeting number, sender and receiver
 * that ECMeetingMsg writes.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 成员抢到话筒
 */
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneControlMicMsg() {
    }

    protected ECInterPhoneControlMicMsg(Parcel in) {
        super(in);
        // Read after super(in) has consumed the three base strings, matching writeToParcel's
        // order.
        who = in.readString();
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
    }

    /**
     * A concrete CREATOR is needed here because the abstract parents provide none for this type.
     */
    public static final Creator<ECInterPhoneControlMicMsg> CREATOR = new Creator<ECInterPhoneControlMicMsg>() {
        @Override
        public ECInterPhoneControlMicMsg createFromParcel(Parcel in) {
            return new ECInterPhoneControlMicMsg(in);
        }

        @Override
        public ECInterPhoneControlMicMsg[] newArray(int size) {
            return new ECInterPhoneControlMicMsg[size];
        }
    };
}
