/*
 * Opens the camera for a video call, binds its preview to a texture or surface view, and passes
 * each frame with its size to a PreviewFrameCallback. Capture runs only while needCapture is true
 * and a view is set. Each setter goes through resetCapture, which closes the current camera before
 * it may open a new one, so at most one Camera is held. reset only swaps the views and leaves
 * capture stopped.
 */
package com.yuntongxun.ecsdk.core;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.video.PreviewFrameCallback;

import java.io.IOException;

/**
 * Runs the camera of a video call: it previews into the capture view and hands every frame to
 * the preview callback while capture is wanted.
 */
public class VideoController implements Camera.PreviewCallback {

    private static final String TAG = Logger.getTag(VideoController.class);

    private SurfaceView surfaceView;
    private TextureView textureView;
    private PreviewFrameCallback previewCallback;
    private boolean needCapture = false;
    private Camera camera;
    private int width;
    private int height;

    public final void setCaptureView(SurfaceView surfaceView, TextureView textureView) {
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        resetCapture();
    }

    public final void setPreviewCallback(PreviewFrameCallback callback) {
        this.previewCallback = callback;
    }

    public final void setNeedCapture(boolean capture) {
        this.needCapture = capture;
        resetCapture();
    }

    public final void reset(SurfaceView surfaceView, TextureView textureView) {
        stopCapture();
        this.surfaceView = surfaceView;
        this.textureView = textureView;
    }

    public final void resetCapture() {
        stopCapture();
        if (needCapture && (surfaceView != null || textureView != null)) {
            startCapture();
        }
    }

    private void startCapture() {
        try {
            camera = Camera.open();
            if (camera == null) {
                Logger.error(TAG, "no camera");
                return;
            }
            // The texture view wins once its surface texture exists; otherwise the surface view's
            // holder is used.
            if (textureView != null && textureView.getSurfaceTexture() != null) {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                camera.setPreviewTexture(texture);
            } else if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            // The size is read once per start and reported with every frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                width = size.width;
                height = size.height;
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            Logger.errorWithException(TAG, e, "get IOException on startCapture");
            // Any failure releases the half-opened camera, so the next start can open it again.
            stopCapture();
        } catch (RuntimeException e) {
            Logger.errorWithException(TAG, e, "open camera failed");
            stopCapture();
        }
    }

    private void stopCapture() {
        if (camera == null) {
            return;
        }
        // The callback is removed before stopping so no frame reaches a released camera; setting
        // camera to null marks capture as stopped.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewCallback != null) {
            previewCallback.onPreviewFrame(data, width, height, 0);
        }
    }
}
