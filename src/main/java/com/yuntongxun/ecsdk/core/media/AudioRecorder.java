/*
 * Holds recording state (an AudioRecord, a read buffer, the sample width and a peak value) plus
 * the interfaces that receive audio data and recording progress.
 */
package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 录音：周期读取的音频数据交给监听者，并记录最大采样值
 */
public class AudioRecorder {

    static final String TAG = Logger.getTag(AudioRecorder.class);

    AudioRecord record;
    byte[] buffer;
    int bitsPerSample = 16;
    int maxValue;
    OnAudioDataListener listener;

    /**
     * 16 位小端采样
     */
    static short bytesToShort(byte low, byte high) {
        // Masking low with 0xff stops sign extension, while high keeps its sign. For example, low
        // 0x34 and high 0x12 give 0x1234, and two 0xFF bytes give -1.
        return (short) ((low & 0xff) | (high << 8));
    }

    public interface OnAudioDataListener {
        void onAudioData(byte[] data, int length);
    }

    /**
     * 录音过程通知
     */
    public interface RecordingCallback {
        void onRecordingComplete();

        void onRecordingAmplitude(double amplitude);

        void onRecordingTimeout();
    }
}
