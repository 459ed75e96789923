/*
 * Adds a file name, local and remote URLs and a length to the base message body, and writes them
 * to the parcel after the base fields.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 文件消息内容，图片、视频等消息在此之上扩展
 */
public class ECFileMessageBody extends ECMessageBody {

    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private long length;

    public ECFileMessageBody() {
    }

    protected ECFileMessageBody(Parcel in) {
        // The base class reads first because writeToParcel writes its fields first. The four
        // fields here must stay in the same order as they are written below.
        super(in);
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        length = in.readLong();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses such as ECImageMessageBody append their own fields after these, so this order
        // fixes where their data starts in the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeLong(length);
    }

    /**
     * Each subclass declares its own CREATOR, because this one always builds an ECFileMessageBody.
     */
    public static final Creator<ECFileMessageBody> CREATOR = new Creator<ECFileMessageBody>() {
        @Override
        public ECFileMessageBody createFromParcel(Parcel in) {
            return new ECFileMessageBody(in);
        }

        @Override
        public ECFileMessageBody[] newArray(int size) {
            return new ECFileMessageBody[size];
        }
    };
}
