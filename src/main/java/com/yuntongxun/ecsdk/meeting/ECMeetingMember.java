/*
 * Abstract member base that writes its Type first, so subclasses can append their own fields after
 * it.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议成员
 */
public abstract class ECMeetingMember implements Parcelable {

    private Type type;

    public ECMeetingMember() {
    }

    protected ECMeetingMember(Parcel in) {
        int typeIndex = in.readInt();
        // -1 stands for null; otherwise the ordinal indexes Type, so ADMIN travels as 2.
        // Reordering the constants would change what already written data means.
        type = typeIndex < 0 ? null : Type.values()[typeIndex];
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 成员身份
     */
    public enum Type {
        MEMBER, CREATOR, ADMIN
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
    }
}
