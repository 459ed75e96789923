/*
 * Holds one member entry of a group: account and display details, a numeric role and a ban flag.
 * The entry is parcelled field by field so it can cross process boundaries.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组成员
 */
public class ECGroupMember implements Parcelable {

    private String belong;
    private String voipAccount;
    private String displayName;
    private String remark;
    private String tel;
    private String mail;
    /**
     * Raw int with no range check in this class; it is parcelled unchanged.
     */
    private int role;
    private boolean isBan;

    public ECGroupMember() {
    }

    protected ECGroupMember(Parcel in) {
        // Reads six strings, then the role, then the ban flag, in the order writeToParcel writes
        // them. A mismatch would shift every later field.
        belong = in.readString();
        voipAccount = in.readString();
        displayName = in.readString();
        remark = in.readString();
        tel = in.readString();
        mail = in.readString();
        role = in.readInt();
        // Nonzero reads as true, which matches the 1 written for a banned member.
        isBan = in.readInt() != 0;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setIsBan(boolean isBan) {
        this.isBan = isBan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(belong);
        dest.writeString(voipAccount);
        dest.writeString(displayName);
        dest.writeString(remark);
        dest.writeString(tel);
        dest.writeString(mail);
        // role comes before isBan in the parcel. New fields should be appended at the end on both
        // sides so existing positions stay valid.
        dest.writeInt(role);
        dest.writeInt(isBan ? 1 : 0);
    }

    /**
     * Lets a Parcel rebuild single members and member arrays through the parcel constructor.
     */
    public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {
        @Override
        public ECGroupMember createFromParcel(Parcel in) {
            return new ECGroupMember(in);
        }

        @Override
        public ECGroupMember[] newArray(int size) {
            return new ECGroupMember[size];
        }
    };
}
