/*
 * Callback that receives raw frame bytes together with their width, height and orientation.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * 本地采集的预览帧
 */
public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] data, int width, int height, int orientation);
}
