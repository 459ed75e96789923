/*
 * Keeps a copy of the latest frame and its timestamp, guarded by the instance lock.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * 本地视频采集：接收相机帧，交给编码前保留最近一帧
 */
public class VideoCaptureAndroid {

    private byte[] frame;
    private long timestamp;

    /**
     * 收到一帧采集数据
     */
    public final void a(byte[] data, int length, long timestamp) {
        if (data == null || length <= 0) {
            return;
        }
        synchronized (this) {
            // The buffer is reallocated only when the length changes, and at most data.length
            // bytes are copied, so a short array cannot overflow.
            if (frame == null || frame.length != length) {
                frame = new byte[length];
            }
            System.arraycopy(data, 0, frame, 0, Math.min(length, data.length));
            this.timestamp = timestamp;
        }
    }
}
