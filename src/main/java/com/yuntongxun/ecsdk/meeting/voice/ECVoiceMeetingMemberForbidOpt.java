/*
 * Carries a change to one voice meeting member's forbid state as member, isMobile and a
 * ForbidOptions object. Fields are parcelled after the base data in the order member, isMobile,
 * forbid, and the protected constructor must read them back in that same order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 成员禁听、禁言状态变化
 */
public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {

    private String member;
    private boolean isMobile;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVoiceMeetingMemberForbidOpt() {
    }

    protected ECVoiceMeetingMemberForbidOpt(Parcel in) {
        super(in);
        member = in.readString();
        isMobile = in.readInt() != 0;
        // The loader of ECMeetingMsg is used because ForbidOptions is its nested class, and
        // writeParcelable stored the class name for this lookup.
        forbid = in.readParcelable(ECMeetingMsg.class.getClassLoader());
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeInt(isMobile ? 1 : 0);
        // forbid is written last, so any field added after it must be written here and read after
        // readParcelable.
        dest.writeParcelable(forbid, flags);
    }

    public static final Creator<ECVoiceMeetingMemberForbidOpt> CREATOR = new Creator<ECVoiceMeetingMemberForbidOpt>() {
        @Override
        public ECVoiceMeetingMemberForbidOpt createFromParcel(Parcel in) {
            return new ECVoiceMeetingMemberForbidOpt(in);
        }

        @Override
        public ECVoiceMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVoiceMeetingMemberForbidOpt[size];
        }
    };
}
