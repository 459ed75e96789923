/*
 * Marks that a voice meeting connection was cut; it holds no fields of its own, so only the
 * inherited base data is parcelled.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 语音会议连接中断
 */
public class ECVoiceMeetingCutMsg extends ECVoiceMeetingMsg {

    public ECVoiceMeetingCutMsg() {
    }

    protected ECVoiceMeetingCutMsg(Parcel in) {
        super(in);
    }

    /**
     * CREATOR is still needed so that unparcelling yields this concrete type.
     */
    public static final Creator<ECVoiceMeetingCutMsg> CREATOR = new Creator<ECVoiceMeetingCutMsg>() {
        @Override
        public ECVoiceMeetingCutMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingCutMsg(in);
        }

        @Override
        public ECVoiceMeetingCutMsg[] newArray(int size) {
            return new ECVoiceMeetingCutMsg[size];
        }
    };
}
