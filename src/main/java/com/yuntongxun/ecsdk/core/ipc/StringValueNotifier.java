/*
 * Captures a what value and a string, and passes both to notifyStringValue of each chat service
 * callback it is applied to. The string is forwarded as given, including null.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class StringValueNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final String value;

    StringValueNotifier(ResultBroadcaster owner, int what, String value) {
        this.owner = owner;
        this.what = what;
        this.value = value;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyStringValue(what, value);
    }
}
