/*
 * Holds a user's profile (id, nickname, sex, birth, signature and a version number) and parcels
 * it. Fields go out and come back in the same order. sex travels as its ordinal with -1 for null;
 * for example, FEMALE is written as 1.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户个人资料
 */
public class PersonInfo implements Parcelable {

    public enum Sex {
        /**
         * Only the index is written, so reordering these changes what a parcelled ordinal decodes
         * to.
         */
        MALE, FEMALE
    }

    private String userId;
    private String nickName;
    private Sex sex;
    /**
     * birth is a plain string and never parsed here, so any format passes through.
     */
    private String birth;
    private String sign;
    /**
     * version is stored and parcelled as given; nothing here compares or increments it.
     */
    private int version;

    public PersonInfo() {
    }

    protected PersonInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        int s = in.readInt();
        // Any negative value, not only -1, reads back as null.
        sex = s < 0 ? null : Sex.values()[s];
        birth = in.readString();
        sign = in.readString();
        version = in.readInt();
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

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeInt(sex == null ? -1 : sex.ordinal());
        dest.writeString(birth);
        dest.writeString(sign);
        dest.writeInt(version);
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };
}
