/*
 * Pairs a group id with its message rule, parcelled as a string followed by the rule's ordinal.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组消息设置
 */
public class ECGroupOption implements Parcelable {

    private String groupId;
    private Rule rule;

    public ECGroupOption() {
    }

    protected ECGroupOption(Parcel in) {
        groupId = in.readString();
        int ruleIndex = in.readInt();
        // -1 restores null; an ordinal greater than SILENCE's 1 throws
        // ArrayIndexOutOfBoundsException.
        rule = ruleIndex < 0 ? null : Rule.values()[ruleIndex];
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * SILENCE 为免打扰
     */
    public enum Rule {
        NORMAL, SILENCE
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        // A null rule is written as -1, so the reader can tell an unset rule from NORMAL, whose
        // ordinal is 0.
        dest.writeInt(rule == null ? -1 : rule.ordinal());
    }

    public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {
        @Override
        public ECGroupOption createFromParcel(Parcel in) {
            return new ECGroupOption(in);
        }

        @Override
        public ECGroupOption[] newArray(int size) {
            return new ECGroupOption[size];
        }
    };
}
