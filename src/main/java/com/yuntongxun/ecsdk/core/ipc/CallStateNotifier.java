/*
 * Keeps a state and a value and forwards them, in that order, to onSizeChanged on each VoIP
 * listener; RemoteException propagates.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallStateNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final int state;

    final int value;

    CallStateNotifier(VoipCallBroadcaster owner, int state, int value) {
        this.owner = owner;
        this.state = state;
        this.value = value;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onSizeChanged(state, value);
    }
}
