/*
 * Captures a what value and a progress number, and passes both to notifyProgress of each chat
 * service callback it is applied to. The progress value is forwarded exactly as given.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class ProgressNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int progress;

    ProgressNotifier(ResultBroadcaster owner, int what, int progress) {
        this.owner = owner;
        this.what = what;
        this.progress = progress;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyProgress(what, progress);
    }
}
