/*
 * Video meeting notice with no fields of its own. Its Parcel constructor only calls super and
 * writing is inherited, so the class alone marks the event.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 视频会议被解散
 */
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {

    public ECVideoMeetingDeleteMsg() {
    }

    protected ECVideoMeetingDeleteMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECVideoMeetingDeleteMsg> CREATOR = new Creator<ECVideoMeetingDeleteMsg>() {
        @Override
        public ECVideoMeetingDeleteMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingDeleteMsg(in);
        }

        @Override
        public ECVideoMeetingDeleteMsg[] newArray(int size) {
            return new ECVideoMeetingDeleteMsg[size];
        }
    };
}
