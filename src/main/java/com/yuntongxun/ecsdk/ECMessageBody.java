/*
 * Abstract base for message contents; it writes and reads nothing itself, so each subclass must
 * parcel its own fields.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容，按消息类型取具体子类
 */
public abstract class ECMessageBody implements Parcelable {

    protected ECMessageBody() {
    }

    protected ECMessageBody(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
