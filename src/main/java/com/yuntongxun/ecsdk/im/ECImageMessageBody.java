/*
 * Adds a thumbnail URL to the file message body and writes it to the parcel after all inherited
 * fields.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;

/**
 * 图片消息内容
 */
public class ECImageMessageBody extends ECFileMessageBody {

    private String thumbnailFileUrl;

    public ECImageMessageBody() {
    }

    protected ECImageMessageBody(Parcel in) {
        // The parent constructor reads the base and file fields first, so the thumbnail is read
        // last, matching writeToParcel.
        super(in);
        thumbnailFileUrl = in.readString();
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailFileUrl);
    }

    /**
     * A separate CREATOR is needed so that unparcelling yields an ECImageMessageBody instead of
     * the parent type.
     */
    public static final Creator<ECImageMessageBody> CREATOR = new Creator<ECImageMessageBody>() {
        @Override
        public ECImageMessageBody createFromParcel(Parcel in) {
            return new ECImageMessageBody(in);
        }

        @Override
        public ECImageMessageBody[] newArray(int size) {
            return new ECImageMessageBody[size];
        }
    };
}
