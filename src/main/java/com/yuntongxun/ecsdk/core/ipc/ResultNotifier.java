/*
 * Captures a what value, a code and a result string, and passes them to notifyResult of each chat
 * service callback it is applied to. All three are final, so every callback gets the same values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class ResultNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int what;

    final int code;

    final String result;

    ResultNotifier(ResultBroadcaster owner, int what, int code, String result) {
        this.owner = owner;
        this.what = what;
        this.code = code;
        this.result = result;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyResult(what, code, result);
    }
}
