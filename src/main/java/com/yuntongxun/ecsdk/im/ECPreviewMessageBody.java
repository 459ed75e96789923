/*
 * Adds a link address, a title and a description to the file message body, and flattens them after
 * the parent's own fields. The parent part always goes first on both sides. super(in) consumes the
 * parent's data before url, title and descContent are read, which matches writeToParcel calling
 * super before it writes the three strings.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;

/**
 * 链接预览消息内容，remoteUrl 为预览图地址
 */
public class ECPreviewMessageBody extends ECFileMessageBody {

    private String url;
    private String title;
    private String descContent;

    public ECPreviewMessageBody() {
    }

    protected ECPreviewMessageBody(Parcel in) {
        super(in);
        url = in.readString();
        title = in.readString();
        descContent = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(descContent);
    }

    /**
     * Rebuilds this subclass specifically, so data written by this writeToParcel must be read back
     * through this CREATOR.
     */
    public static final Creator<ECPreviewMessageBody> CREATOR = new Creator<ECPreviewMessageBody>() {
        @Override
        public ECPreviewMessageBody createFromParcel(Parcel in) {
            return new ECPreviewMessageBody(in);
        }

        @Override
        public ECPreviewMessageBody[] newArray(int size) {
            return new ECPreviewMessageBody[size];
        }
    };
}
