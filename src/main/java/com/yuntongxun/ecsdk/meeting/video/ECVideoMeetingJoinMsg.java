/*
 * Video meeting notice listing members with mobile and publish flags, an ip, a port and an
 * inviter. After the parent's data come six values in a fixed order: the string array, the two
 * flags as ints, ip, port, then inviter. The Parcel constructor and writeToParcel must keep that
 * order together.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员加入视频会议
 */
public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {

    private String[] whos;
    private boolean isMobile;
    private boolean isPublish;
    private String ip;
    private int port;
    private String inviter;

    public ECVideoMeetingJoinMsg() {
    }

    protected ECVideoMeetingJoinMsg(Parcel in) {
        super(in);
        // Null and empty arrays survive the round trip as written. getWhos hands back the stored
        // array itself, not a copy.
        whos = in.createStringArray();
        isMobile = in.readInt() != 0;
        // Two flags sit back to back as plain ints. Swapping them on only one side would silently
        // exchange mobile and publish.
        isPublish = in.readInt() != 0;
        ip = in.readString();
        // Port is an int with no range check.
        port = in.readInt();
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

    public boolean isPublish() {
        return isPublish;
    }

    public void setIsPublish(boolean isPublish) {
        this.isPublish = isPublish;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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
        dest.writeInt(isPublish ? 1 : 0);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(inviter);
    }

    public static final Creator<ECVideoMeetingJoinMsg> CREATOR = new Creator<ECVideoMeetingJoinMsg>() {
        @Override
        public ECVideoMeetingJoinMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingJoinMsg(in);
        }

        @Override
        public ECVideoMeetingJoinMsg[] newArray(int size) {
            return new ECVideoMeetingJoinMsg[size];
        }
    };
}
