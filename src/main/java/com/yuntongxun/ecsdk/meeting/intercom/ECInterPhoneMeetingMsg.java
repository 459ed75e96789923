/*
 * Abstract intercom base that adds nothing, so all intercom notices share ECMeetingMsg's
 * three-string Parcel layout.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 实时对讲通知
 */
public abstract class ECInterPhoneMeetingMsg extends ECMeetingMsg {

    public ECInterPhoneMeetingMsg() {
    }

    protected ECInterPhoneMeetingMsg(Parcel in) {
        super(in);
    }
}
