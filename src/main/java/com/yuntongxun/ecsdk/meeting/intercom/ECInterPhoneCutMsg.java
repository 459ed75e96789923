/*
 * Intercom notice with no fields of its own. It inherits writeToParcel from ECMeetingMsg, so its
 * Parcel holds just the meeting number, sender and receiver, and the class alone tells the kind of
 * event.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 实时对讲连接中断
 */
public class ECInterPhoneCutMsg extends ECInterPhoneMeetingMsg {

    public ECInterPhoneCutMsg() {
    }

    protected ECInterPhoneCutMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECInterPhoneCutMsg> CREATOR = new Creator<ECInterPhoneCutMsg>() {
        @Override
        public ECInterPhoneCutMsg createFromParcel(Parcel in) {
            return new ECInterPhoneCutMsg(in);
        }

        @Override
        public ECInterPhoneCutMsg[] newArray(int size) {
            return new ECInterPhoneCutMsg[size];
        }
    };
}
