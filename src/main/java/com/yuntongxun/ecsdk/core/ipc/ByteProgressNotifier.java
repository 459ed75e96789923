/*
 * Snapshot of one transfer progress report; each onListenerChanged call passes msgId, the total
 * bytes and the bytes done, in that order, to notifyByteProgress, so 250 of 1000 bytes arrives as
 * (msgId, 1000, 250).
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class ByteProgressNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    final int msgId;

    final int totalByte;

    final int progressByte;

    ByteProgressNotifier(ResultBroadcaster owner, int msgId, int totalByte, int progressByte) {
        this.owner = owner;
        this.msgId = msgId;
        this.totalByte = totalByte;
        this.progressByte = progressByte;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback) throws RemoteException {
        callback.notifyByteProgress(msgId, totalByte, progressByte);
    }
}
