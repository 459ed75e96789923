/*
 * Video meeting notice listing members in a string array plus a mobile flag, both placed after the
 * parent's data in the Parcel.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员退出视频会议
 */
public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {

    private String[] whos;
    private boolean isMobile;

    public ECVideoMeetingExitMsg() {
    }

    protected ECVideoMeetingExitMsg(Parcel in) {
        super(in);
        // createStringArray returns null when a null array was written and an empty array when an
        // empty one was, so callers of getWhos must handle both cases.
        whos = in.createStringArray();
        isMobile = in.readInt() != 0;
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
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
        dest.writeStringArray(whos);
        // True travels as 1 and false as 0, and is read back with != 0.
        dest.writeInt(isMobile ? 1 : 0);
    }

    public static final Creator<ECVideoMeetingExitMsg> CREATOR = new Creator<ECVideoMeetingExitMsg>() {
        @Override
        public ECVideoMeetingExitMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingExitMsg(in);
        }

        @Override
        public ECVideoMeetingExitMsg[] newArray(int size) {
            return new ECVideoMeetingExitMsg[size];
        }
    };
}
