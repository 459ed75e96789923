/*
 * Voice meeting member that adds a number, a mobile flag and a ForbidOptions to the Type kept by
 * ECMeetingMember. Both sides start with the base class, then number, then the flag as an int,
 * then forbid as a nested Parcelable.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;

/**
 * 语音会议成员
 */
public class ECVoiceMeetingMember extends ECMeetingMember {

    private String number;
    private boolean isMobile;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVoiceMeetingMember() {
    }

    protected ECVoiceMeetingMember(Parcel in) {
        super(in);
        number = in.readString();
        isMobile = in.readInt() != 0;
        // readParcelable needs a class loader that can see ForbidOptions; the loader of its
        // enclosing class, ECMeetingMsg, serves. A null forbid written by writeParcelable comes
        // back as null.
        forbid = in.readParcelable(ECMeetingMsg.class.getClassLoader());
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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
        dest.writeString(number);
        dest.writeInt(isMobile ? 1 : 0);
        // Writes the nested object's class name and then its fields.
        dest.writeParcelable(forbid, flags);
    }

    public static final Creator<ECVoiceMeetingMember> CREATOR = new Creator<ECVoiceMeetingMember>() {
        @Override
        public ECVoiceMeetingMember createFromParcel(Parcel in) {
            return new ECVoiceMeetingMember(in);
        }

        @Override
        public ECVoiceMeetingMember[] newArray(int size) {
            return new ECVoiceMeetingMember[size];
        }
    };
}
