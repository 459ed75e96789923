/*
 * Intercom member that adds a member string and two enum states, mic and online, to the Type kept
 * by ECMeetingMember. Enums cross the Parcel as ordinal ints, with -1 for null. Both sides use the
 * order base Type, member, mic, online.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

/**
 * 实时对讲成员
 */
public class ECInterPhoneMeetingMember extends ECMeetingMember {

    private String member;
    private Mic mic;
    private Online online;

    public ECInterPhoneMeetingMember() {
    }

    /**
     * Leaves mic, online and the base Type null until they are set.
     */
    public ECInterPhoneMeetingMember(String member) {
        this.member = member;
    }

    protected ECInterPhoneMeetingMember(Parcel in) {
        super(in);
        member = in.readString();
        int micIndex = in.readInt();
        // A negative index gives null; anything else indexes Mic.values(), so MIC_UN_CONTROLLER
        // travels as 1. An index beyond the constants throws ArrayIndexOutOfBoundsException.
        mic = micIndex < 0 ? null : Mic.values()[micIndex];
        int onlineIndex = in.readInt();
        online = onlineIndex < 0 ? null : Online.values()[onlineIndex];
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public Mic getMic() {
        return mic;
    }

    public void setMic(Mic mic) {
        this.mic = mic;
    }

    public Online getOnline() {
        return online;
    }

    public void setOnline(Online online) {
        this.online = online;
    }

    public enum Mic {
        MIC_CONTROLLER, MIC_UN_CONTROLLER
    }

    public enum Online {
        ONLINE, UN_ONLINE
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        // Ordinals depend on declaration order, so reordering Mic or Online changes the meaning of
        // already written data.
        dest.writeInt(mic == null ? -1 : mic.ordinal());
        dest.writeInt(online == null ? -1 : online.ordinal());
    }

    public static final Creator<ECInterPhoneMeetingMember> CREATOR = new Creator<ECInterPhoneMeetingMember>() {
        @Override
        public ECInterPhoneMeetingMember createFromParcel(Parcel in) {
            return new ECInterPhoneMeetingMember(in);
        }

        @Override
        public ECInterPhoneMeetingMember[] newArray(int size) {
            return new ECInterPhoneMeetingMember[size];
        }
    };
}
