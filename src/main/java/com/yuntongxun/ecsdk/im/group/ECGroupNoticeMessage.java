/*
 * Carries one group notice, a type code plus group, member and timing strings, and flattens it to
 * an Android Parcel. Instances are either built empty and filled through the setters, or rebuilt
 * from a Parcel through CREATOR. The Parcel constructor and writeToParcel share one fixed layout:
 * the int type, then groupId, groupName, member, nickName, dateCreated and userData as strings. A
 * new field must be added at the same spot on both sides.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组系统通知
 */
public class ECGroupNoticeMessage implements Parcelable {

    /**
     * Raw notice kind; this class neither checks nor interprets the value.
     */
    private int type;
    private String groupId;
    private String groupName;
    private String member;
    private String nickName;
    private String dateCreated;
    private String userData;

    public ECGroupNoticeMessage() {
    }

    /**
     * Any of the strings may come back null, since writeString accepts null and readString returns
     * it unchanged.
     */
    protected ECGroupNoticeMessage(Parcel in) {
        type = in.readInt();
        groupId = in.readString();
        groupName = in.readString();
        member = in.readString();
        nickName = in.readString();
        dateCreated = in.readString();
        userData = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        // Zero says the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(dateCreated);
        dest.writeString(userData);
    }

    /**
     * newArray lets Android allocate typed arrays when several notices are unparcelled together.
     */
    public static final Creator<ECGroupNoticeMessage> CREATOR = new Creator<ECGroupNoticeMessage>() {
        @Override
        public ECGroupNoticeMessage createFromParcel(Parcel in) {
            return new ECGroupNoticeMessage(in);
        }

        @Override
        public ECGroupNoticeMessage[] newArray(int size) {
            return new ECGroupNoticeMessage[size];
        }
    };
}
