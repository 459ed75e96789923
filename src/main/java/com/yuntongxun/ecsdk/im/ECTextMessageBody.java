/*
 * Wraps a single text string as a message body that can travel in a Parcel, appending it after
 * whatever ECMessageBody writes.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 文本消息内容
 */
public class ECTextMessageBody extends ECMessageBody {

    private String message;

    public ECTextMessageBody() {
    }

    /**
     * Sets only the text; the ECMessageBody part is left as its no-argument constructor leaves it.
     */
    public ECTextMessageBody(String message) {
        this.message = message;
    }

    protected ECTextMessageBody(Parcel in) {
        super(in);
        // Read after super(in), so the parent's data is consumed first, mirroring writeToParcel.
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(message);
    }

    public static final Creator<ECTextMessageBody> CREATOR = new Creator<ECTextMessageBody>() {
        @Override
        public ECTextMessageBody createFromParcel(Parcel in) {
            return new ECTextMessageBody(in);
        }

        @Override
        public ECTextMessageBody[] newArray(int size) {
            return new ECTextMessageBody[size];
        }
    };
}
