/*
 * Holds one VoipMediaChangedInfo and passes it to onMediaChanged of each VoIP service callback it
 * notifies. The info object is forwarded by reference, so every listener gets the same instance.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VoipMediaChangedInfo;

final class MediaChangedNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final VoipMediaChangedInfo info;

    MediaChangedNotifier(VoipCallBroadcaster owner, VoipMediaChangedInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onMediaChanged(info);
    }
}
