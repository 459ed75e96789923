/*
 * Stores a what and code pair at construction and replays it through notifyCode on each
 * ChatServiceCallback it runs for; RemoteException is not caught.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class CodeNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int code;

    CodeNotifier(ResultBroadcaster owner, int what, int code) {
        this.owner = owner;
        this.what = what;
        this.code = code;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyCode(what, code);
    }
}
