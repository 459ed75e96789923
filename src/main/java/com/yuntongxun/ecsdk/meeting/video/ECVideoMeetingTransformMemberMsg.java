/*
 * Carries a member role change in a video meeting: the isMobile flag plus the confRole, userDate
 * and memType strings, all passed through unchanged. It is serialized through Parcel in a fixed
 * order shared by the protected constructor and writeToParcel, and CREATOR is how the platform
 * rebuilds it.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员角色变化
 */
public class ECVideoMeetingTransformMemberMsg extends ECVideoMeetingMsg {

    private boolean isMobile;
    private String confRole;
    private String userDate;
    private String memType;

    public ECVideoMeetingTransformMemberMsg() {
    }

    protected ECVideoMeetingTransformMemberMsg(Parcel in) {
        super(in);
        // Unlike the reject and remove notices, this layout puts the boolean before the strings,
        // so the order here must match this class's writeToParcel rather than its sibling classes.
        isMobile = in.readInt() != 0;
        confRole = in.readString();
        // readString returns null where null was written, so unset strings survive the round trip.
        userDate = in.readString();
        memType = in.readString();
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getConfRole() {
        return confRole;
    }

    public void setConfRole(String confRole) {
        this.confRole = confRole;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isMobile ? 1 : 0);
        dest.writeString(confRole);
        dest.writeString(userDate);
        dest.writeString(memType);
    }

    public static final Creator<ECVideoMeetingTransformMemberMsg> CREATOR = new Creator<ECVideoMeetingTransformMemberMsg>() {
        @Override
        public ECVideoMeetingTransformMemberMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingTransformMemberMsg(in);
        }

        @Override
        public ECVideoMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVideoMeetingTransformMemberMsg[size];
        }
    };
}
