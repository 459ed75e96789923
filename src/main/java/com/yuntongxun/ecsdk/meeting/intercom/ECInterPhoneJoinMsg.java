/*
 * Intercom notice naming one member in who, placed after the meeting number, sender and receiver.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 成员加入实时对讲
 */
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {

    private String who;

    public ECInterPhoneJoinMsg() {
    }

    protected ECInterPhoneJoinMsg(Parcel in) {
        super(in);
        // Read after super(in), so the three base strings are consumed first, the same order
        // writeToParcel uses.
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
     * Delegates to the Parcel constructor, which runs the whole constructor chain up to
     * ECMeetingMsg.
     */
    public static final Creator<ECInterPhoneJoinMsg> CREATOR = new Creator<ECInterPhoneJoinMsg>() {
        @Override
        public ECInterPhoneJoinMsg createFromParcel(Parcel in) {
            return new ECInterPhoneJoinMsg(in);
        }

        @Override
        public ECInterPhoneJoinMsg[] newArray(int size) {
            return new ECInterPhoneJoinMsg[size];
        }
    };
}
