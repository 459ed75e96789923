/*
 * Tells that a call, named by its id, has switched to another CallType, and passes this as a
 * Parcelable. The enum crosses the Parcel as its ordinal, with -1 standing for null, so the
 * writing side and the reading side must share the same CallType declaration order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话中对方切换音视频
 */
public class VoipMediaChangedInfo implements Parcelable {

    private String callId;
    private ECVoIPCallManager.CallType callType;

    public VoipMediaChangedInfo() {
    }

    protected VoipMediaChangedInfo(Parcel in) {
        callId = in.readString();
        // Example: -1 gives a null call type and 1 gives CallType.values()[1]; the index is used
        // as it stands.
        int callTypeIndex = in.readInt();
        callType = callTypeIndex < 0 ? null : ECVoIPCallManager.CallType.values()[callTypeIndex];
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public ECVoIPCallManager.CallType getCallType() {
        return callType;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        // -1 marks a missing call type, because ordinals start at 0.
        dest.writeInt(callType == null ? -1 : callType.ordinal());
    }

    public static final Creator<VoipMediaChangedInfo> CREATOR = new Creator<VoipMediaChangedInfo>() {
        @Override
        public VoipMediaChangedInfo createFromParcel(Parcel in) {
            return new VoipMediaChangedInfo(in);
        }

        @Override
        public VoipMediaChangedInfo[] newArray(int size) {
            return new VoipMediaChangedInfo[size];
        }
    };
}
