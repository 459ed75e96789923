/*
 * Abstract base for voice meeting notices; it adds nothing and hands parcel reading to
 * ECMeetingMsg.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 语音会议通知
 */
public abstract class ECVoiceMeetingMsg extends ECMeetingMsg {

    public ECVoiceMeetingMsg() {
    }

    protected ECVoiceMeetingMsg(Parcel in) {
        super(in);
    }
}
