/*
 * Carries a notice that one or more members left a voice meeting, holding an array of who strings
 * plus an isMobile flag. The protected constructor reads exactly what writeToParcel writes, in the
 * same order, so the two must change together.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 成员退出语音会议
 */
public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {

    private String[] whos;
    private boolean isMobile;

    public ECVoiceMeetingExitMsg() {
    }

    protected ECVoiceMeetingExitMsg(Parcel in) {
        super(in);
        // createStringArray reads back the length-prefixed array that writeStringArray wrote, and
        // a null array is returned as null.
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
        dest.writeInt(isMobile ? 1 : 0);
    }

    public static final Creator<ECVoiceMeetingExitMsg> CREATOR = new Creator<ECVoiceMeetingExitMsg>() {
        @Override
        public ECVoiceMeetingExitMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingExitMsg(in);
        }

        @Override
        public ECVoiceMeetingExitMsg[] newArray(int size) {
            return new ECVoiceMeetingExitMsg[size];
        }
    };
}
