/*
 * Records microphone audio into a time-named MP3 file through RecMicToMp3, asks whether to keep
 * it, and returns the file path as the activity result. startRecord creates a new recorder for
 * each file and starts a one-second timer that shows elapsed time and file size. stopRecord stops
 * the timer and the recorder, then shows a keep-or-delete dialog, and both of its buttons end the
 * activity. The recorder reports state messages to handlerState, which relabels the start button.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.ui.ActivityBase;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.uraroji.garage.android.lame.RecMicToMp3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_audio)
public class ActivityAudioRecord2 extends ActivityBase {
    @ViewInject(R.id.start)
    Button start;
    @ViewInject(R.id.stops)
    Button stop;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_size)
    TextView tv_size;

    private String path;
    private String paths;

    /**
     * Initial recorder instance; startRecord replaces it for each recording.
     */
    private RecMicToMp3 mRecMicToMp3 = new RecMicToMp3(Environment.getExternalStorageDirectory() + "/mezzo.mp3", 8000);
    /**
     * Receives the recorder's state messages, registered through setHandle. Only what == 0 changes
     * the UI, so the recording label waits for that message rather than appearing at click time.
     */
    Handler handlerState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("state==================" + msg.what);
            if (msg.what == 0) {
                start.setText("录音中...");
            }
        }
    };

    private int BASE = 600;
    private int listenThreshold = 500;
    private Handler handler = new Handler();
    private boolean isStartRecord = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("录音");

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            path = CommonPath.getMyMusicRecord();
        } else {
            finish();
        }
    }

    @Event({R.id.start, R.id.stops})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                startRecord();
                break;
            case R.id.stops:
                stopRecord();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only between a successful start and stopRecord, so it serves as the
        // is-recording check before stopping the recorder.
        if (service != null) {
            service.shutdown();
            service = null;
            isStartRecord = false;
            mRecMicToMp3.stop();
        }
        super.onDestroy();
    }

    private File saveFilePath;

    private void startRecord() {
        try {
            // 设置输入路径
            paths = path + "/" + new SimpleDateFormat("yyyyMMddHHmmsssss").format(System.currentTimeMillis()) + ".mp3";
            // A fresh recorder is made per file and wired to handlerState before start, so its
            // first state messages reach the UI.
            mRecMicToMp3 = new RecMicToMp3(paths, 8000);
            mRecMicToMp3.setHandle(handlerState);
            mRecMicToMp3.start();
            // saveFilePath is assigned only after start returns. If start throws, the old value
            // remains and the start button stays enabled.
            saveFilePath = new File(paths);

            start.setEnabled(false);
            isStartRecord = true;
            timeshow();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("录音功能的权限可能被关闭了");
        }
    }

    /**
     * Runs the same sequence whether or not anything was recorded: the timer stops, the recorder
     * stops and the dialog is shown.
     */
    private void stopRecord() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
        isStartRecord = false;
        mRecMicToMp3.stop();

        // The dialog cannot be dismissed without a choice. Keeping returns the path; cancelling
        // deletes the file if one was set and returns RESULT_CANCELED.
        FragmentDiaOkCancel.create("", "是否保存此次录音？").setCancel(false).setCancelOutside(false)
                .setOkCancelListener(new FragmentDiaOkCancel.OkCancelListener() {
                    @Override
                    public void okClick() {
                        setResult(RESULT_OK, new Intent().putExtra("path", paths));
                        finish();
                    }

                    @Override
                    public void cancelClick() {
                        //删除录音
                        if (saveFilePath != null)
                            saveFilePath.delete();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }).show(getSupportFragmentManager(), "record");
        start.setText("开始录音");
        start.setEnabled(true);
    }

    private ScheduledExecutorService service;

    /**
     * Updates the labels once per second on the UI thread. Example: 125000 ms elapsed shows as
     * 02:05, and a 3072-byte file shows as 3k.
     */
    private void timeshow() {
        final long start_time = System.currentTimeMillis();
        // The elapsed time is a length, so it is formatted in UTC.
        final SimpleDateFormat elapsedFormat = new SimpleDateFormat("mm:ss");
        elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText("录音时长：" + elapsedFormat.format(new Date(System.currentTimeMillis() - start_time)));
                        tv_size.setText("文件大小：" + saveFilePath.length() / 1024 + "k");
                    }
                });
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onBackPressed() {
        // Back with an existing recording file routes through stopRecord and its dialog; otherwise
        // the activity closes normally.
        handler.removeCallbacksAndMessages(null);
        if (saveFilePath != null && saveFilePath.exists()) {
            stopRecord();
        } else
            super.onBackPressed();
    }
}
