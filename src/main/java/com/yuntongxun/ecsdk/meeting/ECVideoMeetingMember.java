/*
 * Video meeting member that extends the voice member with a publish flag, an ip string and a port
 * int. These are written after everything the voice member and its base write.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;

/**
 * 视频会议成员，isPublish 表示正在发布视频
 */
public class ECVideoMeetingMember extends ECVoiceMeetingMember {

    private boolean isPublish;
    private String ip;
    private int port;

    public ECVideoMeetingMember() {
    }

    protected ECVideoMeetingMember(Parcel in) {
        super(in);
        // The flag is read as an int, so 1 gives true and 0 gives false, matching writeToParcel's
        // isPublish ? 1 : 0.
        isPublish = in.readInt() != 0;
        ip = in.readString();
        // Port is an int with no range check here; whatever value the writer sent comes back as
        // is.
        port = in.readInt();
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
        dest.writeInt(isPublish ? 1 : 0);
        dest.writeString(ip);
        dest.writeInt(port);
    }

    public static final Creator<ECVideoMeetingMember> CREATOR = new Creator<ECVideoMeetingMember>() {
        @Override
        public ECVideoMeetingMember createFromParcel(Parcel in) {
            return new ECVideoMeetingMember(in);
        }

        @Override
        public ECVideoMeetingMember[] newArray(int size) {
            return new ECVideoMeetingMember[size];
        }
    };
}
