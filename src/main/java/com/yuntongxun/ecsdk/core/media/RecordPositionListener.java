/*
 * Handles periodic position callbacks from an AudioRecord for an AudioRecorder. Each callback
 * reads into the recorder's buffer, hands the bytes read to its listener, and raises the
 * recorder's running peak maxValue. It reads and writes the recorder's fields directly, so it
 * shares that state with the recorder.
 */
package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

import com.yuntongxun.ecsdk.core.log.Logger;

final class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {

    final AudioRecorder recorder;

    RecordPositionListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onMarkerReached(AudioRecord record) {
    }

    @Override
    public final void onPeriodicNotification(AudioRecord record) {
        int len = recorder.record.read(recorder.buffer, 0,
                recorder.buffer.length);
        Logger.debug(AudioRecorder.TAG,
                "OnRecordPositionUpdateListener on thread: "
                        + Thread.currentThread().getName());
        Logger.verbose(AudioRecorder.TAG, "read len :" + len);
        // Nothing is forwarded or measured when the read returns zero or a negative code, or when
        // no listener is set.
        if (len > 0 && null != recorder.listener) {
            recorder.listener.onAudioData(recorder.buffer, len);
            if (recorder.bitsPerSample == 16) {
                // 16位采样：每两个字节组成一个采样值
                for (int index = 0; index < recorder.buffer.length / 2; index++) {
                    // Walks buffer.length / 2 byte pairs, so 320 bytes give 160 samples. This
                    // method only ever raises maxValue, so it keeps the largest sample seen across
                    // callbacks.
                    short curSample = AudioRecorder.bytesToShort(
                            recorder.buffer[index * 2],
                            recorder.buffer[index * 2 + 1]);
                    if (curSample > recorder.maxValue) {
                        recorder.maxValue = curSample;
                    }
                }
            } else {
                // Any other sample size is treated as one signed byte per sample.
                for (int index = 0; index < recorder.buffer.length; index++) {
                    if (recorder.buffer[index] > recorder.maxValue) {
                        recorder.maxValue = recorder.buffer[index];
                    }
                }
            }
        }
    }

}
