/*
 * Records microphone audio into a time-named file with MediaRecorder, asks whether to keep it, and
 * returns the file path as the activity result. onCreate configures the recorder and picks the
 * output folder. startRecord sets the file, starts the recorder and starts a one-second label
 * timer. stopRecord stops the timer and the recorder, then shows a keep-or-delete dialog. The
 * recorder, the output file and the timer service are shared across these steps, and resetRecorder
 * restores the recorder's configuration after a failure.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.ui.ActivityBase;
import com.sage.imagechooser.FragmentDiaOkCancel;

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
public class ActivityAudioRecord extends ActivityBase {
    @ViewInject(R.id.start)
    Button start;
    @ViewInject(R.id.stops)
    Button stop;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_size)
    TextView tv_size;

    /**
     * MediaRecorder must get its source, then its format, then its encoder before setOutputFile
     * and prepare; after reset these settings are gone, so resetRecorder sets them again.
     */
    private MediaRecorder myRecorder;// 录音
    private String path;
    /**
     * Full path of the current recording; it is sent back under the "path" extra when the user
     * keeps it.
     */
    private String paths;
    private File saveFilePath;

    /**
     * Divisor applied to the peak amplitude in listenRunnable before the decibel conversion.
     */
    private int BASE = 600;
    /**
     * Delay in milliseconds between runs of listenRunnable.
     */
    private int listenThreshold = 500;
    private Handler handler = new Handler();
    /**
     * Cleared when recording stops, so listenRunnable stops rescheduling itself.
     */
    private boolean isStartRecord = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("录音");
        myRecorder = new MediaRecorder(); // 创建MediaRecorder
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); // 设置录音来源
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); // 设置保存的录音格式
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 设置编码格式

        // Without mounted external storage the activity closes at once and path stays unset.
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
        // The timer is shut down here so it does not keep posting label updates to a destroyed
        // activity.
        myRecorder.release(); // 释放录音资源
        if (service != null) {
            service.shutdown();
            service = null;
        }
        super.onDestroy();
    }

    private void startRecord() {
        try {
            // 设置输入路径
            paths = path + "/" + new SimpleDateFormat("yyyyMMddHHmmsssss").format(System.currentTimeMillis()) + ".mp3";
            saveFilePath = new File(paths);
            myRecorder.setOutputFile(saveFilePath.getAbsolutePath()); //这个输出路径&名字需自己定义
            // prepare must come after setOutputFile and before start; any exception here lands in
            // the catch below.
            myRecorder.prepare(); // 准备录制
            myRecorder.start();

            start.setText("录音中...");
            start.setEnabled(false);
            isStartRecord = true;
            // The timer starts only after the recorder has started without throwing.
            timeshow();
        } catch (Exception e) {
            e.printStackTrace();
            // The catch resets the recorder, shows a toast and leaves the button enabled, so the
            // user can try again.
            resetRecorder();
            showToast("录音功能的权限可能被关闭了");
        }
    }

    /**
     * reset clears the source, format and encoder, so they are set again here; the next
     * startRecord supplies the output file.
     */
    private void resetRecorder() {
        myRecorder.reset();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    private void stopRecord() {
        // Stopping saves only when a non-empty file exists; a recording without data yet is
        // discarded, and the button is reset.
        if (saveFilePath != null && saveFilePath.exists() && saveFilePath.length() > 1) {
            if (service != null) {
                service.shutdown();
                service = null;
            }
            isStartRecord = false;
            try {
                // stop throws a RuntimeException when no valid audio was captured. In that case
                // the file is deleted and the recorder is reset so that a later start can work.
                myRecorder.stop(); // 停止录制
            } catch (RuntimeException e) {
                e.printStackTrace();
                resetRecorder();
                saveFilePath.delete();
                start.setText("开始录音");
                start.setEnabled(true);
                return;
            }
            // After release this recorder cannot record again, which matches the dialog below:
            // both of its buttons end the activity.
            myRecorder.release();

            // The dialog cannot be dismissed by back or by an outside touch, so the user must
            // choose to keep or delete the recording.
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
                            saveFilePath.delete();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }).show(getSupportFragmentManager(), "record");
        } else if (saveFilePath != null && !start.isEnabled()) {
            if (service != null) {
                service.shutdown();
                service = null;
            }
            isStartRecord = false;
            resetRecorder();
            saveFilePath.delete();
        }
        start.setText("开始录音");
        start.setEnabled(true);
    }

    /**
     * Reads the peak amplitude since the last call, logs it as decibels and reschedules itself
     * while isStartRecord is true. Example: amplitude 6000 gives ratio 10 and db = 20·log10(10) =
     * 20. Any amplitude below 1200 gives ratio 0 or 1, so db stays 0.
     */
    private Runnable listenRunnable = new Runnable() {
        @Override
        public void run() {
            if (myRecorder == null || !isStartRecord) {
                return;
            }
            int amplitude = myRecorder.getMaxAmplitude();
            int ratio = amplitude / BASE;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            LogUtil.i("updateMicStatus : amplitude = " + amplitude + ", ratio = " + ratio + ", db = " + db);
            if (handler != null)
                handler.postDelayed(this, listenThreshold);
        }
    };

    /**
     * Single-thread timer that refreshes the duration and size labels; it is null while nothing is
     * recording.
     */
    private ScheduledExecutorService service;

    /**
     * Refreshes the labels every second, starting after one second, and hops to the UI thread for
     * each view change. Example: 75000 ms elapsed shows as 01:15, and a 5000-byte file shows as 4k
     * because the size is whole kilobytes.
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
        // If a recording file exists, back goes through stopRecord so the dialog decides the
        // result; otherwise the activity closes normally.
        handler.removeCallbacksAndMessages(null);
        if (saveFilePath != null && saveFilePath.exists()) {
            stopRecord();
        } else
            super.onBackPressed();
    }
}
