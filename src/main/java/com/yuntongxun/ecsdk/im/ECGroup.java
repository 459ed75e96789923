/*
 * Holds one group's profile and moves it through a Parcel field by field. writeToParcel and
 * readFromParcel must list the fields in the same order. Enums travel as their ordinal, with -1
 * for null, and booleans travel as 1 or 0. readFromParcel is public, so an existing object can be
 * refilled from a parcel as well as built by CREATOR.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组（讨论组）资料
 */
public class ECGroup implements Parcelable {

    private String groupId;
    private String name;
    private String declare;
    private String owner;
    /**
     * Scope and permission are parcelled by ordinal, so reordering the Scope or Permission
     * constants changes how previously written parcels read back.
     */
    private Scope scope;
    private Permission permission;
    private String province;
    private String city;
    private int groupType;
    private int count;
    /**
     * Stored and parcelled as a String; no date parsing happens in this class.
     */
    private String dateCreated;
    private boolean isDiscuss;
    private boolean isNotice;

    public ECGroup() {
    }

    protected ECGroup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用服务返回的数据更新本对象
     */
    public void readFromParcel(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        declare = in.readString();
        owner = in.readString();
        int scopeIndex = in.readInt();
        // A negative index restores null. An index past the last constant throws
        // ArrayIndexOutOfBoundsException; for example, 3 fails for Scope.
        scope = scopeIndex < 0 ? null : Scope.values()[scopeIndex];
        int permissionIndex = in.readInt();
        permission = permissionIndex < 0 ? null : Permission.values()[permissionIndex];
        province = in.readString();
        city = in.readString();
        groupType = in.readInt();
        count = in.readInt();
        dateCreated = in.readString();
        // Any nonzero int reads as true, which matches the 1 written for true.
        isDiscuss = in.readInt() != 0;
        isNotice = in.readInt() != 0;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    /**
     * The parcel carries ordinals 0 to 2 for TEMP, NORMAL and NORMAL_SENIOR.
     */
    public enum Scope {
        TEMP, NORMAL, NORMAL_SENIOR
    }

    /**
     * 加入方式
     */
    public enum Permission {
        NONE, AUTO_JOIN, NEED_AUTH, PRIVATE
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeString(declare);
        dest.writeString(owner);
        // -1 marks a null enum so the reader can restore null. These ints must stay in step with
        // readFromParcel.
        dest.writeInt(scope == null ? -1 : scope.ordinal());
        dest.writeInt(permission == null ? -1 : permission.ordinal());
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(groupType);
        dest.writeInt(count);
        dest.writeString(dateCreated);
        dest.writeInt(isDiscuss ? 1 : 0);
        dest.writeInt(isNotice ? 1 : 0);
    }

    public static final Creator<ECGroup> CREATOR = new Creator<ECGroup>() {
        @Override
        public ECGroup createFromParcel(Parcel in) {
            // Each instance is built through the parcel constructor, which delegates to
            // readFromParcel.
            return new ECGroup(in);
        }

        @Override
        public ECGroup[] newArray(int size) {
            return new ECGroup[size];
        }
    };
}
