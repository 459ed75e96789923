/*
 * Carries a call's video rectangle, given as float origin x and y plus width and height, and
 * passes those values in the same order to a VoipServiceCallback through onRectChanged when
 * CallEventHub runs this action.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class VideoParamsNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final float x;

    final float y;

    final float width;

    final float height;

    VideoParamsNotifier(VoipCallBroadcaster owner, String callId, float x, float y, float width, float height) {
        this.owner = owner;
        this.callId = callId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onRectChanged(callId, x, y, width, height);
    }
}
