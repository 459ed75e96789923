/*
 * Wraps one CallEvents object and passes that same reference to onCallEvents on each
 * VoipServiceCallback it runs for; RemoteException is left to the caller.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final CallEvents events;

    CallEventsNotifier(VoipCallBroadcaster owner, CallEvents events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onCallEvents(events);
    }
}
