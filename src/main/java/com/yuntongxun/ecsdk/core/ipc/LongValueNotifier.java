/*
 * Captures a what value and a long, and passes both to notifyLongValue of each chat service
 * callback it is applied to. Being final, the pair is the same for every callback.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class LongValueNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final long value;

    LongValueNotifier(ResultBroadcaster owner, int what, long value) {
        this.owner = owner;
        this.what = what;
        this.value = value;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyLongValue(what, value);
    }
}
