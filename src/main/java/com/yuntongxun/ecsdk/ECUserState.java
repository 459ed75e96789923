/*
 * Describes a user's state: id, nickname, online flag, network, device and presence kinds, a
 * timestamp and extra user data. It moves between processes as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The three enum fields travel as
 * their ordinals, with -1 standing for null.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户在线状态
 */
public class ECUserState implements Parcelable {

    private String userId;
    private String nickName;
    /**
     * Stored separately from presenceType; nothing here keeps the online flag and the presence
     * kind consistent with each other.
     */
    private boolean isOnline;
    private ECNetworkType networkType;
    private ECDeviceType deviceType;
    private ECPresenceType presenceType;
    private String timestamp;
    /**
     * Opaque string carried through unchanged; this class never interprets it.
     */
    private String userData;

    public ECUserState() {
    }

    /**
     * Enum fields come back by indexing values() with the parcelled ordinal. For example,
     * presenceType AWAY is written as 2 and read back as ECPresenceType.values()[2], which is
     * AWAY. Only the index travels, so both sides must use the same constant order.
     */
    protected ECUserState(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        isOnline = in.readInt() != 0;
        int networkTypeIndex = in.readInt();
        networkType = networkTypeIndex < 0 ? null : ECNetworkType.values()[networkTypeIndex];
        int deviceTypeIndex = in.readInt();
        deviceType = deviceTypeIndex < 0 ? null : ECDeviceType.values()[deviceTypeIndex];
        int presenceTypeIndex = in.readInt();
        presenceType = presenceTypeIndex < 0 ? null : ECPresenceType.values()[presenceTypeIndex];
        timestamp = in.readString();
        userData = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public ECNetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(ECNetworkType networkType) {
        this.networkType = networkType;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public ECPresenceType getPresenceType() {
        return presenceType;
    }

    public void setPresenceType(ECPresenceType presenceType) {
        this.presenceType = presenceType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeInt(isOnline ? 1 : 0);
        // A null enum is written as -1 so the reader can tell it apart from ordinal 0 and restore
        // null.
        dest.writeInt(networkType == null ? -1 : networkType.ordinal());
        dest.writeInt(deviceType == null ? -1 : deviceType.ordinal());
        dest.writeInt(presenceType == null ? -1 : presenceType.ordinal());
        dest.writeString(timestamp);
        dest.writeString(userData);
    }

    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        @Override
        public ECUserState createFromParcel(Parcel in) {
            return new ECUserState(in);
        }

        @Override
        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }
    };
}
