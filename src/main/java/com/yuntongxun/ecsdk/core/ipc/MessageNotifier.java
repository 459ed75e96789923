/*
 * Captures a what value, a code and a message string, and passes them to notifyMessage of each
 * chat service callback it is applied to. All three are final, so every callback gets the same
 * values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MessageNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int code;

    final String message;

    MessageNotifier(ResultBroadcaster owner, int what, int code, String message) {
        this.owner = owner;
        this.what = what;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyMessage(what, code, message);
    }
}
