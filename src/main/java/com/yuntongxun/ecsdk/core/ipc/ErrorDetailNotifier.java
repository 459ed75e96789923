/*
 * Captures one error report (a what value, a code and an error text) and passes it to
 * notifyErrorDetail of each chat service callback it is applied to. The fields are final, so every
 * delivery carries identical values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class ErrorDetailNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int code;

    final String error;

    ErrorDetailNotifier(ResultBroadcaster owner, int what, int code, String error) {
        this.owner = owner;
        this.what = what;
        this.code = code;
        this.error = error;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyErrorDetail(what, code, error);
    }
}
