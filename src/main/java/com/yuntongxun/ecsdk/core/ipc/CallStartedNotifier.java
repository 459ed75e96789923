/*
 * Holds one callId and passes it to onMessage on each VoipServiceCallback it runs for;
 * RemoteException propagates to the caller.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallStartedNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    CallStartedNotifier(VoipCallBroadcaster owner, String callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onMessage(callId);
    }
}
