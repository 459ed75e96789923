/*
 * Routes every capture call to whichever client callback the current VideoCaptureService holds,
 * looking it up anew on each call, so the engine can call the proxy before a client exists or
 * after it leaves.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Forwards to the callback the client set on the current capture service; without one, capture
 * is reported as unavailable (-1, false).
 */
final class VideoCaptureCallbackProxy implements VideoCaptureCallback {

    /**
     * No caching here: the instance and its remoteCallback are read on each call, so a callback
     * set or replaced later takes effect at once. Both a missing service and a missing callback
     * give null.
     */
    private static VideoCaptureCallback target() {
        VideoCaptureService service = VideoCaptureService.instance;
        return service == null ? null : service.remoteCallback;
    }

    @Override
    public final int getCaptureState() throws RemoteException {
        // Keeping the lookup in a local means the null check and the call use the same reference,
        // even if the service's callback changes in between.
        VideoCaptureCallback target = target();
        // For example, before any VideoCaptureService exists, instance is null, target() returns
        // null and the engine reads -1 as the state.
        return target == null ? -1 : target.getCaptureState();
    }

    @Override
    public final int setCaptureParams(int cameraId, int width, int height) throws RemoteException {
        VideoCaptureCallback target = target();
        // As with getCaptureState, a missing callback yields -1 instead of the client's answer, so
        // the engine sees a failure, not silence.
        return target == null ? -1 : target.setCaptureParams(cameraId, width, height);
    }

    @Override
    public final void startCapture(int maxFramerate) throws RemoteException {
        VideoCaptureCallback target = target();
        // With no return value to signal absence, start silently does nothing when no client
        // callback is set.
        if (target != null) {
            target.startCapture(maxFramerate);
        }
    }

    @Override
    public final boolean addCaptureDevice(int index, long context, String deviceUniqueId,
                                          List<AndroidVideoCaptureDevice> devices) throws RemoteException {
        VideoCaptureCallback target = target();
        // The short-circuit && returns false without calling anything when no callback exists.
        // Otherwise the client's own answer is returned.
        return target != null && target.addCaptureDevice(index, context, deviceUniqueId, devices);
    }

    @Override
    public final void stopCapture() throws RemoteException {
        VideoCaptureCallback target = target();
        // As with startCapture, a missing callback makes stop a no-op rather than an error.
        if (target != null) {
            target.stopCapture();
        }
    }
}
