/*
 * Carries a notice that a member declined to join a voice meeting, holding who and an isMobile
 * flag. Its Parcel layout is the base data, then who, then isMobile as 1 or 0. The protected
 * constructor reads them back in the same order, and CREATOR exposes that constructor to the
 * platform.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 成员拒绝加入语音会议
 */
public class ECVoiceMeetingRejectMsg extends ECVoiceMeetingMsg {

    private String who;
    private boolean isMobile;

    public ECVoiceMeetingRejectMsg() {
    }

    protected ECVoiceMeetingRejectMsg(Parcel in) {
        super(in);
        who = in.readString();
        // Comparing with != 0 turns any nonzero int into true.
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

    public static final Creator<ECVoiceMeetingRejectMsg> CREATOR = new Creator<ECVoiceMeetingRejectMsg>() {
        @Override
        public ECVoiceMeetingRejectMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingRejectMsg(in);
        }

        @Override
        public ECVoiceMeetingRejectMsg[] newArray(int size) {
            return new ECVoiceMeetingRejectMsg[size];
        }
    };
}
