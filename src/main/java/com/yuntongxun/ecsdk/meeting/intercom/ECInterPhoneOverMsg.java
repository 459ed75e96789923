/*
 * Intercom notice with no fields of its own. Its Parcel carries only ECMeetingMsg's meeting
 * number, sender and receiver, and the concrete class is what sets it apart from other intercom
 * notices.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;

/**
 * 实时对讲结束
 */
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {

    public ECInterPhoneOverMsg() {
    }

    protected ECInterPhoneOverMsg(Parcel in) {
        super(in);
    }

    public static final Creator<ECInterPhoneOverMsg> CREATOR = new Creator<ECInterPhoneOverMsg>() {
        @Override
        public ECInterPhoneOverMsg createFromParcel(Parcel in) {
            return new ECInterPhoneOverMsg(in);
        }

        @Override
        public ECInterPhoneOverMsg[] newArray(int size) {
            return new ECInterPhoneOverMsg[size];
        }
    };
}
