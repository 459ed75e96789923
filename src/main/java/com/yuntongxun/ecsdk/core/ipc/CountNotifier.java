/*
 * Stores a what and count pair and passes it to notifyCount on each ChatServiceCallback it runs
 * for; RemoteException is not caught here.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CountNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int count;

    CountNotifier(ResultBroadcaster owner, int what, int count) {
        this.owner = owner;
        this.what = what;
        this.count = count;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyCount(what, count);
    }
}
