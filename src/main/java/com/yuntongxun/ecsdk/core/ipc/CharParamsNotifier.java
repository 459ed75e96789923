/*
 * Holds a callId and one char and forwards both to onCharInput on each VoIP listener it runs for;
 * RemoteException propagates.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CharParamsNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final char value;

    CharParamsNotifier(VoipCallBroadcaster owner, String callId, char value) {
        this.owner = owner;
        this.callId = callId;
        this.value = value;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onCharInput(callId, value);
    }
}
