/*
 * Parcelable carrier of one call's event. The service fills it through the setters and
 * writeToParcel sends it. CREATOR rebuilds it on the other side through the Parcel constructor,
 * and toCallEvents copies it into a VoIPCall for the app. The constructor must read the fields in
 * exactly the order writeToParcel writes them: three strings, three enum ordinals, then reason.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * A call event as it crosses the service boundary; toCallEvents gives the app's VoIPCall.
 */
public class CallEvents implements Parcelable {

    private String callId;
    private String caller;
    private String called;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.ECCallDirect direct;
    private ECVoIPCallManager.ECCallState state;
    private int reason;

    public CallEvents() {
    }

    protected CallEvents(Parcel in) {
        callId = in.readString();
        caller = in.readString();
        called = in.readString();
        // Each enum travels as its ordinal, with -1 for null. For example, a null callType is
        // written as -1 and read back here as null. Both sides must share the same enum
        // declaration order, or the ordinals map to different constants.
        int type = in.readInt();
        callType = type < 0 ? null : ECVoIPCallManager.CallType.values()[type];
        int dir = in.readInt();
        direct = dir < 0 ? null : ECVoIPCallManager.ECCallDirect.values()[dir];
        int st = in.readInt();
        state = st < 0 ? null : ECVoIPCallManager.ECCallState.values()[st];
        reason = in.readInt();
    }

    public final void setCallId(String callId) {
        this.callId = callId;
    }

    public final void setCaller(String caller) {
        this.caller = caller;
    }

    public final void setCalled(String called) {
        this.called = called;
    }

    public final void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public final void setDirect(ECVoIPCallManager.ECCallDirect direct) {
        this.direct = direct;
    }

    public final void setState(ECVoIPCallManager.ECCallState state) {
        this.state = state;
    }

    public final void setReason(int reason) {
        this.reason = reason;
    }

    public final ECVoIPCallManager.VoIPCall toCallEvents() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = callId;
        call.caller = caller;
        // The called field is stored under the name callee in VoIPCall.
        call.callee = called;
        call.callType = callType;
        call.direct = direct;
        call.callState = state;
        call.reason = reason;
        return call;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(caller);
        dest.writeString(called);
        dest.writeInt(callType == null ? -1 : callType.ordinal());
        dest.writeInt(direct == null ? -1 : direct.ordinal());
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeInt(reason);
    }

    /**
     * Parcelable requires this static field, and the system uses it to rebuild instances from a
     * Parcel.
     */
    public static final Creator<CallEvents> CREATOR = new Creator<CallEvents>() {
        @Override
        public CallEvents createFromParcel(Parcel in) {
            return new CallEvents(in);
        }

        @Override
        public CallEvents[] newArray(int size) {
            return new CallEvents[size];
        }
    };
}
