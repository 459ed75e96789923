/*
 * Carries a voice meeting member's role change as isMobile plus the confRole, userdate and
 * mem_type strings, stored and returned as given. The protected constructor reads them from a
 * Parcel in the exact order writeToParcel wrote them, after the base data, and CREATOR exposes
 * that constructor to unparcelling.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;

/**
 * 成员角色变化
 */
public class ECVoiceMeetingTransformMemberMsg extends ECVoiceMeetingMsg {

    private boolean isMobile;
    private String confRole;
    private String userdate;
    private String mem_type;

    public ECVoiceMeetingTransformMemberMsg() {
    }

    protected ECVoiceMeetingTransformMemberMsg(Parcel in) {
        super(in);
        // In this layout the boolean comes first, before the three strings; a reader expecting who
        // first, as in the remove notice, would misread every field.
        isMobile = in.readInt() != 0;
        confRole = in.readString();
        userdate = in.readString();
        mem_type = in.readString();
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

    public String getUserdate() {
        return userdate;
    }

    public void setUserdate(String userdate) {
        this.userdate = userdate;
    }

    public String getMem_type() {
        return mem_type;
    }

    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isMobile ? 1 : 0);
        dest.writeString(confRole);
        dest.writeString(userdate);
        // mem_type is written last, so any new field belongs after it on both sides.
        dest.writeString(mem_type);
    }

    public static final Creator<ECVoiceMeetingTransformMemberMsg> CREATOR = new Creator<ECVoiceMeetingTransformMemberMsg>() {
        @Override
        public ECVoiceMeetingTransformMemberMsg createFromParcel(Parcel in) {
            return new ECVoiceMeetingTransformMemberMsg(in);
        }

        @Override
        public ECVoiceMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVoiceMeetingTransformMemberMsg[size];
        }
    };
}
