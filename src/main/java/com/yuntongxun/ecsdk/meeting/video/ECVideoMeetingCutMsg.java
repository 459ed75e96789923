/*
 * Video meeting notice with no fields of its own. Its Parcel constructor only calls super and
 * writing is inherited, so the class alone identifies the event.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 视频会议连接中断
 */
public class ECVideoMeetingCutMsg extends ECVideoMeetingMsg {

    public ECVideoMeetingCutMsg() {
    }

    protected ECVideoMeetingCutMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECVideoMeetingCutMsg> CREATOR = new Creator<ECVideoMeetingCutMsg>() {
        @Override
        public ECVideoMeetingCutMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingCutMsg(in);
        }

        @Override
        public ECVideoMeetingCutMsg[] newArray(int size) {
            return new ECVideoMeetingCutMsg[size];
        }
    };
}
