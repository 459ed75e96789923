/*
 * Abstract base for video meeting notices; it adds no state and hands parcel reading straight to
 * ECMeetingMsg.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 视频会议通知
 */
public abstract class ECVideoMeetingMsg extends ECMeetingMsg {

    public ECVideoMeetingMsg() {
    }

    protected ECVideoMeetingMsg(Parcel in) {
        super(in);
    }
}
