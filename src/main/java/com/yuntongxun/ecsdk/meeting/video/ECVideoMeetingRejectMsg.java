/*
 * Carries a notice that a member turned down a video meeting invitation, holding who it was and an
 * isMobile flag. The Parcel constructor and writeToParcel share one layout: base fields first,
 * then who, then isMobile as an int. CREATOR rebuilds instances through that constructor.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员拒绝加入视频会议
 */
public class ECVideoMeetingRejectMsg extends ECVideoMeetingMsg {

    private String who;
    private boolean isMobile;

    public ECVideoMeetingRejectMsg() {
    }

    protected ECVideoMeetingRejectMsg(Parcel in) {
        super(in);
        who = in.readString();
        // Any nonzero int reads back as true, and writeToParcel only ever writes 1 or 0.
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

    public static final Creator<ECVideoMeetingRejectMsg> CREATOR = new Creator<ECVideoMeetingRejectMsg>() {
        @Override
        public ECVideoMeetingRejectMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingRejectMsg(in);
        }

        @Override
        public ECVideoMeetingRejectMsg[] newArray(int size) {
            return new ECVideoMeetingRejectMsg[size];
        }
    };
}
