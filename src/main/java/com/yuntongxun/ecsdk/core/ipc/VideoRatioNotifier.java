/*
 * Wraps one VideoRatio and hands it to a VoipServiceCallback through setVideoRatio when
 * CallEventHub runs this action; a RemoteException from the callback propagates to the caller.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;

final class VideoRatioNotifier implements CallEventHub.VoipCallListenerAction {

    final VoipCallBroadcaster owner;

    final VideoRatio ratio;

    VideoRatioNotifier(VoipCallBroadcaster owner, VideoRatio ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public final void notifyListener(VoipServiceCallback callback) throws RemoteException {
        callback.setVideoRatio(ratio);
    }
}
