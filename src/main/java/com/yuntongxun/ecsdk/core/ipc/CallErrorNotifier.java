/*
 * Replays one callId and result pair on each VoIP listener through onPropertySet; both values are
 * final, so every listener sees the same pair, and RemoteException propagates.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallErrorNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final String result;

    CallErrorNotifier(VoipCallBroadcaster owner, String callId, String result) {
        this.owner = owner;
        this.callId = callId;
        this.result = result;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onPropertySet(callId, result);
    }
}
