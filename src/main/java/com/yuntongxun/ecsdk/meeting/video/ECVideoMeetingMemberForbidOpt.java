/*
 * Video meeting notice reporting one member's ForbidOptions along with a mobile flag. After the
 * parent's data it writes member, then the flag as an int, then forbid as a nested Parcelable. The
 * Parcel constructor reads them in the same order.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 成员禁听、禁言状态变化
 */
public class ECVideoMeetingMemberForbidOpt extends ECVideoMeetingMsg {

    private String member;
    private boolean isMobile;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVideoMeetingMemberForbidOpt() {
    }

    protected ECVideoMeetingMemberForbidOpt(Parcel in) {
        super(in);
        member = in.readString();
        // Any nonzero int reads as true.
        isMobile = in.readInt() != 0;
        // The ECMeetingMsg class loader can resolve its nested ForbidOptions. A null forbid
        // written by writeParcelable comes back as null.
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
        // writeParcelable records the class name before the fields, so readParcelable can find
        // ForbidOptions.CREATOR.
        dest.writeParcelable(forbid, flags);
    }

    public static final Creator<ECVideoMeetingMemberForbidOpt> CREATOR = new Creator<ECVideoMeetingMemberForbidOpt>() {
        @Override
        public ECVideoMeetingMemberForbidOpt createFromParcel(Parcel in) {
            return new ECVideoMeetingMemberForbidOpt(in);
        }

        @Override
        public ECVideoMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVideoMeetingMemberForbidOpt[size];
        }
    };
}
