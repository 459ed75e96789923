/*
 * Intercom notice carrying one string, who, written after the three base strings of ECMeetingMsg.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 成员放下话筒
 */
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneReleaseMicMsg() {
    }

    protected ECInterPhoneReleaseMicMsg(Parcel in) {
        super(in);
        // Read only after super(in) has consumed the base strings, the same order writeToParcel
        // writes.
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
     * Needed because the abstract parents supply no CREATOR for this concrete type.
     */
    public static final Creator<ECInterPhoneReleaseMicMsg> CREATOR = new Creator<ECInterPhoneReleaseMicMsg>() {
        @Override
        public ECInterPhoneReleaseMicMsg createFromParcel(Parcel in) {
            return new ECInterPhoneReleaseMicMsg(in);
        }

        @Override
        public ECInterPhoneReleaseMicMsg[] newArray(int size) {
            return new ECInterPhoneReleaseMicMsg[size];
        }
    };
}
