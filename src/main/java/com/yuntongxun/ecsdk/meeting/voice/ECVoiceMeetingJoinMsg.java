/*
 * Carries a notice that members joined a voice meeting: who joined, an isMobile flag, their
 * ForbidOptions and the inviter. The Parcel constructor and writeToParcel share a fixed field
 * order after the base data, with a nested Parcelable in the middle, so any change must be made on
 * both sides.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 成员加入语音会议
 */
public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {

    private String[] whos;
    private boolean isMobile;
    private ECMeetingMsg.ForbidOptions forbid;
    private String inviter;

    public ECVoiceMeetingJoinMsg() {
    }

    protected ECVoiceMeetingJoinMsg(Parcel in) {
        super(in);
        whos = in.createStringArray();
        isMobile = in.readInt() != 0;
        // ForbidOptions is nested in ECMeetingMsg, so that class's loader can resolve the class
        // name that writeParcelable stored; a null forbid reads back as null.
        forbid = in.readParcelable(ECMeetingMsg.class.getClassLoader());
        inviter = in.readString();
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

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(whos);
        dest.writeInt(isMobile ? 1 : 0);
        // The flags are passed through unchanged to the nested object.
        dest.writeParcelable(forbid, flags);
        dest.writeString(inviter);
    }

    public static final Creator<ECVoiceMeetingJoinMsg> CREATOR = new Creator<ECVoiceMeetingJoinMsg>() {
        @Override
        public ECVoiceMeetingJoinMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingJoinMsg(in);
        }

        @Override
        public ECVoiceMeetingJoinMsg[] newArray(int size) {
            return new ECVoiceMeetingJoinMsg[size];
        }
    };
}
