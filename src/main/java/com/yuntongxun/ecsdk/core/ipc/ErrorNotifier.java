/*
 * Captures a what and code pair and passes it to notifyError of each chat service callback it is
 * applied to. Unlike ErrorDetailNotifier, it carries no error text.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class ErrorNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int code;

    ErrorNotifier(ResultBroadcaster owner, int what, int code) {
        this.owner = owner;
        this.what = what;
        this.code = code;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyError(what, code);
    }
}
