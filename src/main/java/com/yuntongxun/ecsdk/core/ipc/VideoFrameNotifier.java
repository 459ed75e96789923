/*
 * Holds one video frame of a call (its id, width, height, raw bytes and format) and passes it to a
 * VoipServiceCallback through onFrameData when CallEventHub runs this action.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class VideoFrameNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final String callId;

    final int width;

    final int height;

    final byte[] data;

    final int format;

    VideoFrameNotifier(VoipCallBroadcaster owner, String callId, int width, int height, byte[] data, int format) {
        this.owner = owner;
        this.callId = callId;
        this.width = width;
        this.height = height;
        // The array is kept by reference, not copied, so its contents at delivery time are what
        // the callback receives.
        this.data = data;
        this.format = format;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.onFrameData(callId, width, height, data, format);
    }
}
