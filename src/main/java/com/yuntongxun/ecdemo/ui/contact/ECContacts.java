/*
 * Holds one contact's profile fields and passes between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both must
 * change together. getShowName picks the label shown for the contact from the remark, the nickname
 * and the ID.
 */
package com.yuntongxun.ecdemo.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM 联系人
 */
public class ECContacts implements Parcelable {

    /**
     * 好友状态：1 是好友
     */
    public static final int FRIEND = 1;

    /**
     * Set only by the constructor and never changed afterwards, since there is no setter.
     */
    private String contactid;
    private String nickname;
    private String remarkName;
    private String head;
    private String phoneNumber;
    private int appUserId;
    private String initial;
    /**
     * Defaults to 0 until set, which does not equal FRIEND.
     */
    private int friendStatus;
    private int sex;
    /**
     * 选择联系人时已选中且不可取消
     */
    public boolean inner;

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    protected ECContacts(Parcel in) {
        contactid = in.readString();
        nickname = in.readString();
        remarkName = in.readString();
        head = in.readString();
        phoneNumber = in.readString();
        appUserId = in.readInt();
        initial = in.readString();
        friendStatus = in.readInt();
        sex = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        inner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; reading a String where an int was written would shift
        // every later field.
        dest.writeString(contactid);
        dest.writeString(nickname);
        dest.writeString(remarkName);
        dest.writeString(head);
        dest.writeString(phoneNumber);
        dest.writeInt(appUserId);
        dest.writeString(initial);
        dest.writeInt(friendStatus);
        dest.writeInt(sex);
        dest.writeByte((byte) (inner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<ECContacts> CREATOR = new Creator<ECContacts>() {
        @Override
        public ECContacts createFromParcel(Parcel in) {
            return new ECContacts(in);
        }

        @Override
        public ECContacts[] newArray(int size) {
            return new ECContacts[size];
        }
    };

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * 显示的名字：备注优先，其次昵称，最后账号
     */
    public String getShowName() {
        // Whitespace-only values are skipped, but a chosen value is returned untrimmed. For
        // example, remark "  " with nickname " Tom" yields " Tom". With both null, the contact ID
        // is returned, and that may itself be null.
        if (remarkName != null && remarkName.trim().length() > 0) {
            return remarkName;
        }
        if (nickname != null && nickname.trim().length() > 0) {
            return nickname;
        }
        return contactid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
