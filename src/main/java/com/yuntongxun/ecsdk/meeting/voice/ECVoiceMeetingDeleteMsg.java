/*
 * Marks that a voice meeting was dissolved; it has no fields of its own and relies on the
 * inherited writeToParcel for its content.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 语音会议被解散
 */
public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {

    public ECVoiceMeetingDeleteMsg() {
    }

    protected ECVoiceMeetingDeleteMsg(Parcel in) {
        super(in);
    }

    /**
     * Without this CREATOR, the type could not be rebuilt from a Parcel.
     */
    public static final Creator<ECVoiceMeetingDeleteMsg> CREATOR = new Creator<ECVoiceMeetingDeleteMsg>() {
        @Override
        public ECVoiceMeetingDeleteMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingDeleteMsg(in);
        }

        @Override
        public ECVoiceMeetingDeleteMsg[] newArray(int size) {
            return new ECVoiceMeetingDeleteMsg[size];
        }
    };
}
