/*
 * Carries a notice that a member was removed from a video meeting, naming who and whether the
 * member is on mobile. Reads in the Parcel constructor must follow the same order as the writes in
 * writeToParcel: base fields first, then who, then isMobile. Reordering either side corrupts every
 * field after the change.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员被移出视频会议
 */
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {

    private String who;
    private boolean isMobile;

    public ECVideoMeetingRemoveMemberMsg() {
    }

    protected ECVideoMeetingRemoveMemberMsg(Parcel in) {
        super(in);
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
        // Base fields go first so that the superclass constructor, which runs first when reading,
        // finds them in place.
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        dest.writeInt(isMobile ? 1 : 0);
    }

    public static final Creator<ECVideoMeetingRemoveMemberMsg> CREATOR = new Creator<ECVideoMeetingRemoveMemberMsg>() {
        @Override
        public ECVideoMeetingRemoveMemberMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingRemoveMemberMsg(in);
        }

        @Override
        public ECVideoMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVideoMeetingRemoveMemberMsg[size];
        }
    };
}
