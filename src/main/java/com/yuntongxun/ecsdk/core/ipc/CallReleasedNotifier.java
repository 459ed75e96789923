/*
 * Carries no data; running it on a VoipServiceCallback only calls onReset, and any RemoteException
 * propagates.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CallReleasedNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    CallReleasedNotifier(VoipCallBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onReset();
    }
}
