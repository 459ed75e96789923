/*
 * Fans VoIP call events out to every VoipServiceCallback registered with the current CallEventHub.
 * Each event method wraps its arguments in a notifier and passes it to broadcast, which runs it
 * once per listener. isSupported is the one query. The list is looked up through
 * CallEventHub.instance on every call, so events are dropped while no hub exists. Both entry
 * points are synchronized because a RemoteCallbackList permits only one open broadcast at a time.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class VoipCallBroadcaster extends VoipServiceCallback.Stub {

    /**
     * A RemoteException or RuntimeException from one listener is logged and the loop moves on.
     * finishBroadcast in finally closes the broadcast even on an unexpected error.
     */
    private synchronized void broadcast(
            CallEventHub.VoipCallListenerAction action) {

        RemoteCallbackList<VoipServiceCallback> list = configCallbackList();

        if (null == list) {
            return;
        }
        final int n = list.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    action.notifyListener(list.getBroadcastItem(i));
                } catch (RemoteException e) {
                    Logger.errorWithException(CallEventHub.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger.errorWithException(CallEventHub.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            list.finishBroadcast();
        }

    }


    @Override
    public final void onMediaChanged(
            final VoipMediaChangedInfo mediaChangedInfo) {
        broadcast(new MediaChangedNotifier(this,
                mediaChangedInfo));
    }

    @Override
    public final void onCallEvents(final CallEvents event) {
        broadcast(new CallEventsNotifier(this, event));
    }

    @Override
    public final void onMessage(final String result) {

        // Receives the call id from CallEventHub.setCallEvent and delivers it as a
        // CallStartedNotifier.
        broadcast(new CallStartedNotifier(this, result));
    }

    @Override
    public final void onPropertySet(final String callId, final String err) {
        broadcast(new CallErrorNotifier(this,
                callId, err));
    }

    @Override
    public final void onAttributeSet(String callId, String status) {
        broadcast(new CallStatusNotifier(this,
                callId, status));

    }

    @Override
    public final void onSizeChanged(final int state, final int userActive) {

        // CallEventHub.onRemoteEvent passes its width and height here as state and userActive.
        broadcast(new CallStateNotifier(this, state, userActive));
    }

    @Override
    public final void onRemoved(String number) {

        broadcast(new CallRejectedNotifier(this, number));
    }

    @Override
    public final void onReset() {

        broadcast(new CallReleasedNotifier(this));

    }

    @Override
    public final void onCharInput(final String user, final char param) {
        broadcast(new CharParamsNotifier(this,
                user, param));

    }

    @Override
    public final void onRectChanged(final String callId, float xPos,
            float yPos, float width, float height) {
        broadcast(new VideoParamsNotifier(this,
                callId, xPos, yPos, width, height));

    }

    /**
     * Returns false when no hub exists, no listener is registered, or every listener throws. For
     * example, if the first of three listeners throws and the second returns false, the result is
     * false and the third is never asked.
     */
    @Override
    public final synchronized boolean isSupported(final String callId) {

        final RemoteCallbackList<VoipServiceCallback> list = configCallbackList();

        if (null == list) {
            return false;
        }
        final int n = list.beginBroadcast();
        try {
            // the first listener that answers decides
            for (int i = 0; i < n; i++) {
                try {
                    // Returning from inside try still runs finally, so finishBroadcast is called
                    // on this path too.
                    return list.getBroadcastItem(i).isSupported(callId);
                } catch (RemoteException e) {
                    Logger.errorWithException(CallEventHub.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger.errorWithException(CallEventHub.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            list.finishBroadcast();
        }
        return false;
    }

    /**
     * Returns null while no CallEventHub instance is alive.
     */
    final static RemoteCallbackList<VoipServiceCallback> configCallbackList() {
        RemoteCallbackList<VoipServiceCallback> list = null;
        if (CallEventHub.instance != null) {
            list = CallEventHub.instance.callbacks;
        }

        return list;
    }

    @Override
    public final void onFrameData(final String callId, final int width,
            final int height, final byte[] data, final int orientation) {

        // The byte array goes to the notifier as is; the last value is
        // CallEventHub.pushVideoFrame's yuvType.
        broadcast(new VideoFrameNotifier(this,
                callId, width, height, data, orientation));
    }

    @Override
    public final void onSnapshot(final String callId, final Bitmap bitmap,
            final Rect rect) {
        broadcast(new VideoBitmapNotifier(this,
                callId, bitmap, rect));
    }

    @Override
    public final void setVideoRatio(final VideoRatio vr) {

        broadcast(new VideoRatioNotifier(this, vr));
    }

}
