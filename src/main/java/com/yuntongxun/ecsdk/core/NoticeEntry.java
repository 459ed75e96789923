/*
 * Wraps any Parcelable notice together with its class name so it can cross a Parcel and be
 * rebuilt. The name is written before the content, and the reading constructor uses it to find a
 * class loader for the content.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of any Parcelable type, written with its class name so the other side can read it.
 */
public class NoticeEntry implements Parcelable {

    private final String className;
    private final Parcelable content;

    public NoticeEntry(Class<?> type, Parcelable content) {
        this.className = type.getName();
        this.content = content;
    }

    protected NoticeEntry(Parcel in) {
        this.className = in.readString();
        Parcelable value = null;
        try {
            // The name has to be read first, because its class loader lets readParcelable find the
            // content's creator. If the class is not found, content stays null.
            value = in.readParcelable(Class.forName(className).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.content = value;
    }

    public final Parcelable getContent() {
        return content;
    }

    public final String getClassName() {
        return className;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor: name first, then content.
        dest.writeString(className);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
        @Override
        public NoticeEntry createFromParcel(Parcel in) {
            return new NoticeEntry(in);
        }

        @Override
        public NoticeEntry[] newArray(int size) {
            return new NoticeEntry[size];
        }
    };
}
