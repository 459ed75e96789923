/*
 * Carries a notice that a member was removed from a voice meeting, holding who and whether that
 * member is on mobile. The protected constructor mirrors writeToParcel field for field, so a new
 * field must be added at the same position in both.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 成员被移出语音会议
 */
public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {

    private String who;
    private boolean isMobile;

    public ECVoiceMeetingRemoveMemberMsg() {
    }

    protected ECVoiceMeetingRemoveMemberMsg(Parcel in) {
        super(in);
        // The superclass constructor has already consumed the base fields, so the read position is
        // at who here.
        who = in.readString();
        isMobile = in.readInt() != 0;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        dest.writeInt(isMobile ? 1 : 0);
    }

    public static final Creator<ECVoiceMeetingRemoveMemberMsg> CREATOR = new Creator<ECVoiceMeetingRemoveMemberMsg>() {
        @Override
        public ECVoiceMeetingRemoveMemberMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingRemoveMemberMsg(in);
        }

        @Override
        public ECVoiceMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingRemoveMemberMsg[size];
        }
    };
}
