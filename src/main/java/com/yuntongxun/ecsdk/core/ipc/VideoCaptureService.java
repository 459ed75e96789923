/*
 * Bridges video capture in two directions. The static control methods forward to one fixed
 * VideoCaptureCallbackProxy. Incoming frame data goes to the VideoCaptureAndroid set with
 * setCaptureDevice. The constructor records itself in the static instance field, and requestFrame
 * and onFrameDropped do nothing beyond returning -1 or returning.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * 视频采集业务
 */
public class VideoCaptureService extends IAccountService.Stub {

    protected static VideoCaptureService instance;

    private static final String TAG = Logger.getTag(VideoCaptureService.class);

    /**
     * Static proxy behind every static control method, so its state is shared by all instances.
     */
    private final static VideoCaptureCallback callback = new VideoCaptureCallbackProxy();

    VideoCaptureCallback remoteCallback;

    private VideoCaptureAndroid captureDevice;

    public VideoCaptureService() {
        instance = this;
    }

    public static int getCaptureState() throws RemoteException {
        return callback.getCaptureState();
    }

    @Override
    public final void setVideoCaptureCallback(VideoCaptureCallback callback) {
        remoteCallback = callback;
    }

    public static int setCaptureParams(int cameraId, int width, int height)
            throws RemoteException {
        return callback.setCaptureParams(cameraId, width, height);
    }

    public static void startCapture(int maxFramerate) throws RemoteException {
        callback.startCapture(maxFramerate);
    }

    public static boolean addCaptureDevice(int index, long context,
                                           String deviceUniqueId, List<AndroidVideoCaptureDevice> devices) throws RemoteException {
        return callback.addCaptureDevice(index, context, deviceUniqueId, devices);
    }

    public static void stopCapture() throws RemoteException {
        callback.stopCapture();
    }

    @Override
    public final int requestFrame(long frameBuffer, int width, int height) {
        // Always returns -1 without reading the buffer.
        return -1;
    }

    @Override
    public final void onFrameDropped(long frameBuffer) {

    }

    @Override
    public final void onFrameData(byte[] data, int length, long timestamp) {
        // Frames that arrive before setCaptureDevice, or after it is set to null, are dropped.
        if (captureDevice != null) {
            captureDevice.a(data, length, timestamp);
        }
    }

    public final void setCaptureDevice(VideoCaptureAndroid device) {
        captureDevice = device;
    }

}
