/*
 * Captures a call id, a Bitmap and a Rect, and passes them to onSnapshot of each VoIP service
 * callback it notifies. The bitmap and rect are handed over by reference, so every listener gets
 * the same objects.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

final class VideoBitmapNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final Bitmap bitmap;

    final Rect rect;

    VideoBitmapNotifier(VoipCallBroadcaster owner, String callId, Bitmap bitmap, Rect rect) {
        this.owner = owner;
        this.callId = callId;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onSnapshot(callId, bitmap, rect);
    }
}
