/*
 * Carries a notice that a video meeting member started or stopped publishing video, holding the
 * member, two flags, and an ip and port. The fields travel through a Parcel in one fixed order
 * with the base data first, and CREATOR hands readers to the protected constructor.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 成员发布或取消发布视频
 */
public class ECVideoMeetingVideoFrameActionMsg extends ECVideoMeetingMsg {

    private String member;
    private boolean isMobile;
    private boolean isPublish;
    private String ip;
    private int port;

    public ECVideoMeetingVideoFrameActionMsg() {
    }

    protected ECVideoMeetingVideoFrameActionMsg(Parcel in) {
        super(in);
        member = in.readString();
        isMobile = in.readInt() != 0;
        // Both booleans are stored as ints, isMobile before isPublish; swapping these two reads
        // would silently exchange their values, since both are plain ints on the wire.
        isPublish = in.readInt() != 0;
        ip = in.readString();
        // port is kept as a plain int with no range check, so whatever value was set comes back
        // unchanged.
        port = in.readInt();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeInt(isMobile ? 1 : 0);
        dest.writeInt(isPublish ? 1 : 0);
        dest.writeString(ip);
        dest.writeInt(port);
    }

    public static final Creator<ECVideoMeetingVideoFrameActionMsg> CREATOR = new Creator<ECVideoMeetingVideoFrameActionMsg>() {
        @Override
        public ECVideoMeetingVideoFrameActionMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingVideoFrameActionMsg(in);
        }

        @Override
        public ECVideoMeetingVideoFrameActionMsg[] newArray(int size) {
            return new ECVideoMeetingVideoFrameActionMsg[size];
        }
    };
}
