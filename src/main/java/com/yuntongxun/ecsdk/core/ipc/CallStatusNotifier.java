/*
 * Keeps a callId and a callType and passes both to onAttributeSet on each VoipServiceCallback it
 * runs for, so every listener sees the same values; RemoteException propagates.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallStatusNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final String callType;

    CallStatusNotifier(VoipCallBroadcaster owner, String callId, String callType) {
        this.owner = owner;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onAttributeSet(callId, callType);
    }
}
