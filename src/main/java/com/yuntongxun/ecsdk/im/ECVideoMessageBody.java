/*
 * Extends the file message body with one int, duration, which is written after the parent's fields
 * and read back from the same position.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;

/**
 * 视频消息内容
 */
public class ECVideoMessageBody extends ECFileMessageBody {

    private int duration;

    public ECVideoMessageBody() {
    }

    protected ECVideoMessageBody(Parcel in) {
        super(in);
        // Read as an int after the parent data. Any mismatch with writeToParcel's order would make
        // this read parent bytes.
        duration = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
    }

    public static final Creator<ECVideoMessageBody> CREATOR = new Creator<ECVideoMessageBody>() {
        @Override
        public ECVideoMessageBody createFromParcel(Parcel in) {
            return new ECVideoMessageBody(in);
        }

        @Override
        public ECVideoMessageBody[] newArray(int size) {
            return new ECVideoMessageBody[size];
        }
    };
}
