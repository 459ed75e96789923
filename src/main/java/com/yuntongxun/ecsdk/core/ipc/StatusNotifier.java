/*
 * Captures a single what value and passes it to notifyStatus of each chat service callback it is
 * applied to. It is the only chat notifier without a code or payload.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class StatusNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    StatusNotifier(ResultBroadcaster owner, int what) {
        this.owner = owner;
        this.what = what;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyStatus(what);
    }
}
