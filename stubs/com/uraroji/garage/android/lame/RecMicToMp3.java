// Stand-in for the LAME microphone-to-MP3 recorder, whose native encoder and microphone aren't here: start() creates an empty output file at the given path (nothing is heard) and reports through the handler that recording started (0), or could not start (4) when the file can't be made; stop() ends it.
package com.uraroji.garage.android.lame;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class RecMicToMp3 {
    /**
     * What the recorder sends when recording has started, or could not start.
     */
    private static final int MSG_REC_STARTED = 0;
    private static final int MSG_ERROR_REC_START = 4;

    private final String mFilePath;
    private Handler mHandler;

    /**
     * sampleRate is ignored here; the library records at that rate.
     */
    public RecMicToMp3(String filePath, int sampleRate) {
        mFilePath = filePath;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public void start() {
        int state = MSG_REC_STARTED;
        try {
            new File(mFilePath).createNewFile();
        } catch (IOException e) {
            state = MSG_ERROR_REC_START;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(state);
        }
    }

    /**
     * Empty here; the library's stop ends recording, then reports that it stopped.
     */
    public void stop() {
    }
}
