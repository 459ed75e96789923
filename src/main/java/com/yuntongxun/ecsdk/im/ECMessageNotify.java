/*
 * Holds one notice about a message's state and carries it between Android components as a Parcel.
 * Callers either fill it through the setters after the no-argument constructor, or get it rebuilt
 * through CREATOR, which only delegates to the Parcel constructor. The Parcel constructor and
 * writeToParcel walk the six fields in one fixed order: the int notifyType first, then five
 * strings. A Parcel is read by position only, so that order is the whole contract between the
 * writer and the reader.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息状态通知（已读、撤回、删除）
 */
public class ECMessageNotify implements Parcelable {

    private int notifyType;
    private String msgId;
    private String sender;
    private String sessionId;
    private String dateCreated;
    private String userData;

    public ECMessageNotify() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering either side shifts
     * every later value into the wrong field.
     */
    protected ECMessageNotify(Parcel in) {
        notifyType = in.readInt();
        msgId = in.readString();
        sender = in.readString();
        sessionId = in.readString();
        dateCreated = in.readString();
        userData = in.readString();
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyType);
        dest.writeString(msgId);
        dest.writeString(sender);
        dest.writeString(sessionId);
        dest.writeString(dateCreated);
        dest.writeString(userData);
    }

    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {
        @Override
        public ECMessageNotify createFromParcel(Parcel in) {
            return new ECMessageNotify(in);
        }

        @Override
        public ECMessageNotify[] newArray(int size) {
            return new ECMessageNotify[size];
        }
    };
}
