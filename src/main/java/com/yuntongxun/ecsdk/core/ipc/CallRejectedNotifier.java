/*
 * Holds a callId and forwards it unchanged to onRemoved on each VoipServiceCallback it runs for,
 * letting RemoteException propagate.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallRejectedNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    CallRejectedNotifier(VoipCallBroadcaster owner, String callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onRemoved(callId);
    }
}
