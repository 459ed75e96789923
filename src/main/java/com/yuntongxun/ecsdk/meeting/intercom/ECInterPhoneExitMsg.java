/*
 * Intercom notice naming one member in who, which travels after the three base strings of
 * ECMeetingMsg.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 成员退出实时对讲
 */
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneExitMsg() {
    }

    protected ECInterPhoneExitMsg(Parcel in) {
        super(in);
        // Must stay after super(in); reading it first would take the meeting number as who.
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
        // Written last, mirroring the read order in the Parcel constructor.
        dest.writeString(who);
    }

    public static final Creator<ECInterPhoneExitMsg> CREATOR = new Creator<ECInterPhoneExitMsg>() {
        @Override
        public ECInterPhoneExitMsg createFromParcel(Parcel in) {
            return new ECInterPhoneExitMsg(in);
        }

        @Override
        public ECInterPhoneExitMsg[] newArray(int size) {
            return new ECInterPhoneExitMsg[size];
        }
    };
}
