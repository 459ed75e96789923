/*
 * Abstract base for meeting notices. It holds the meeting number, sender and receiver and writes
 * them first, so each subclass calls super before its own fields on both the read side and the
 * write side. It also nests ForbidOptions, a small Parcelable of two ints that member and notice
 * classes embed.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议通知消息，按会议类型分为语音、视频和实时对讲三类
 */
public abstract class ECMeetingMsg implements Parcelable {

    /**
     * 成员的禁听、禁言状态，0 为允许
     */
    public static class ForbidOptions implements Parcelable {

        /**
         * Public fields with no checks. writeToParcel sends inListen then inSpeak, and the Parcel
         * constructor reads them in that same order.
         */
        public int inListen;
        public int inSpeak;

        public ForbidOptions() {
        }

        protected ForbidOptions(Parcel in) {
            inListen = in.readInt();
            inSpeak = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(inListen);
            dest.writeInt(inSpeak);
        }

        /**
         * Required because embedding classes read this type with readParcelable, which looks this
         * field up by class.
         */
        public static final Creator<ForbidOptions> CREATOR = new Creator<ForbidOptions>() {
            @Override
            public ForbidOptions createFromParcel(Parcel in) {
                return new ForbidOptions(in);
            }

            @Override
            public ForbidOptions[] newArray(int size) {
                return new ForbidOptions[size];
            }
        };
    }

    private String meetingNo;
    private String sender;
    private String receiver;

    /**
     * Leaves all three strings null until they are set.
     */
    public ECMeetingMsg() {
    }

    protected ECMeetingMsg(Parcel in) {
        meetingNo = in.readString();
        sender = in.readString();
        receiver = in.readString();
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    @Override
    public int describeContents() {
        // Zero: the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingNo);
        dest.writeString(sender);
        dest.writeString(receiver);
    }
}
