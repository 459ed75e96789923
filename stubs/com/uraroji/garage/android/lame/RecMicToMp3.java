// Stand-in for the LAME microphone-to-MP3 recorder, whose native encoder can't run here: records nothing; start() reports through the handler that recording could not start, as the recorder does when it can't record.
package com.uraroji.garage.android.lame;

import android.os.Handler;

public class RecMicToMp3 {
    /**
     * What the recorder sends when recording can't start; 0 would mean it started.
     */
    private static final int MSG_ERROR_REC_START = 4;

    private Handler mHandler;

    public RecMicToMp3(String filePath, int sampleRate) {
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public void start() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ERROR_REC_START);
        }
    }

    public void stop() {
    }
}
