/*
 * Lists the camera operations the engine asks of the client: query state, set parameters, start,
 * stop and register a capture device. Every call may throw RemoteException, so callers must be
 * ready for a failed cross-process call.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * The client side of video capture: the engine drives the camera through it.
 */
public interface VideoCaptureCallback {

    int getCaptureState() throws RemoteException;

    int setCaptureParams(int cameraId, int width, int height) throws RemoteException;

    void startCapture(int maxFramerate) throws RemoteException;

    /**
     * The devices list is passed through by VideoCaptureCallbackProxy unchanged. A false return is
     * also what the proxy gives when no client callback is set.
     */
    boolean addCaptureDevice(int index, long context, String deviceUniqueId,
                             List<AndroidVideoCaptureDevice> devices) throws RemoteException;

    void stopCapture() throws RemoteException;
}
