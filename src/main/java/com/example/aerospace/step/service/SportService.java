/*
 * Runs a foreground pedometer service that counts steps from the hardware step-detector sensor or,
 * when that sensor is absent, from peaks in accelerometer samples, and turns the count into
 * distance and calories. Live progress is kept in the shared application object `app` and mirrored
 * into a per-member SharedPreferences file, and `updateSomeThing` reloads it from there whenever a
 * receiver fires. The minute tick writes the day's running total into the current hour slot and
 * uploads it. `cheatCheck` runs on every sensor event and on a date change, closing the old day
 * and starting a new action id. Run-plan items read from the local database get repeating Handler
 * tasks that broadcast progress until each plan ends.
 */
package com.example.aerospace.step.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ParseException;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.bean.UpStepAllDayData;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.step.FileCacheUtil;
import com.example.aerospace.step.SaveSportInfoUtil;
import com.example.aerospace.step.StepFileCacheUtil;
import com.example.aerospace.step.SynchronousData;
import com.example.aerospace.step.UtilUpdateMyRun;
import com.example.aerospace.step.XDbUtil;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.db.ActionSummaryTable;
import com.example.aerospace.step.entry.Acceler;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.step.entry.ActionStep;
import com.example.aerospace.step.entry.Summary;
import com.example.aerospace.step.receiver.StepUpdateReceiver;
import com.example.aerospace.step.run.RunPlanItem;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.TimeUtil;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.utils.XiaoMiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements SensorEventListener so one instance receives both step-detector and accelerometer
 * events in onSensorChanged.
 */
public class SportService extends Service implements SensorEventListener {
    /**
     * Measured in seconds and multiplied by 1000 in onSensorChanged. If more than 2 seconds pass
     * since the last counted peak while step_number is a multiple of 10, the buffered start steps
     * are discarded.
     */
    private static int MAX_INTERVAL_TIME = 2;
    /**
     * Number of accepted accelerometer peaks held in app.temp_step_number before any reach
     * step_number. Peaks 1 to 8 only raise the buffer. On peak 9 the 8 buffered steps plus the
     * current one are credited at once, so step_number jumps by 9.
     */
    private static int MIN_START_STEP = 8;
    // 非手动结束的类型
    public static final int FINISH_TYPE_BATTERY_LOW = 0;
    public static final int FINISH_TYPE_TIME_TO_LONG = 1;
    public static final int FINISH_TYPE_CHEAT_NO_DATA = 2;
    public static final int FINISH_TYPE_CHEAT = 3;
    //是否自动结束了运动
    public static boolean isAoto_finish = false;
    //非人手动结束的原因
    public static int auto_finish_type = 0;

    public static boolean isStop = true;

    private int currentIndex = 0;

    /**
     * Stays at -1 until addCountStepListener finds a step detector, then becomes 1, which makes
     * every sensor event count as one step. Any value other than 0 or 1 sends accelerometer events
     * to peak detection. It is static, so the value outlives a single service instance within the
     * process.
     */
    private static int stepSensor = -1;
    private SensorManager mySensorManager;
    private Sensor myAccelerometer;

    /**
     * These alarm fields are all reset together when the first step record of a session is created
     * in onSensorChanged.
     */
    private int alarmDistance = 1;
    private int alarmSecond = 0;
    private boolean alarm1600 = false;
    private boolean alarm800 = false;
    private boolean alarm400 = false;
    private boolean alarm200 = false;
    private boolean alarm100 = false;
    private boolean alarm50 = false;

    private boolean alarmBattery = false;
    /**
     * Percentage computed by batteryReceiver as level * 100 / scale with integer division.
     */
    private int alarmbatteryLevel = 100;
    private boolean location_success = false;
    /**
     * Main-thread handler used for the upload-result messages from SynchronousData, the run-plan
     * AlarmRunnables, the retry delays and the sensor refresh; onDestroy clears all of it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1234 reports a successful upload. Message 12345 reports a failed upload or a
            // missing network connection.
            switch (msg.what) {
                case 1234:
                    Toast.makeText(getApplicationContext(), getString(R.string.up_success_yesterday), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 12345:
                    // up_times is reset to 0 when a new day begins. The first and second failures
                    // each schedule a retry one minute later. The third failure stops retrying and
                    // shows the failure toast.
                    up_times++;
                    if (up_times < 3) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                synchronousData();
                            }
                        }, 60 * 1000);
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.up_failed_yesterday), Toast.LENGTH_LONG)
                                .show();
                    break;
            }
        }

    };
    //记录时间的log
    private boolean logFile = false;
    /**
     * Intent action that makes onStartCommand call addAlarm once more, so newly stored run plans
     * get scheduled.
     */
    public static final String actionUpdateAlarm = "actionUpdateAlarm";


    //8.0的支持设置
    private String  notificationId = "hhgs_channelId";
    private String  notificationName = "hhgs_channelName";
    public int calorie;
    private NotificationManager notificationManager;

    //获取通知栏
    private Notification getNotification() {
        // Builds the ongoing notification required by startForeground; tapping it opens the app's
        // launch activity. On API 26 and later it names the channel that onStartCommand creates
        // before calling startForeground.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher) //设置小图标
                .setContentTitle("护航公社运动服务")  //设置标题
                .setContentText("正在后台运行...");  //  设置内容

        //8.0适配
        if (android.os.Build.VERSION.SDK_INT>=26){
            builder.setChannelId(notificationId);
        }
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();   // 获取通知构建器构建的通知信息
    }

    /**
     * String form of the user id. It is appended to "ACTION_INFO" to name the per-member
     * preferences file.
     */
    private String member_id;


    /**
     * Broadcast to StepUpdateReceiver whenever a new day's action is started, in both cheatCheck
     * and clearAppStep.
     */
    public static final String RESTARTSPORT = "kumoway.demo.healthrun.restart_sport";

    /**
     * Reset to 0 at every day rollover.
     */
    public int initCountStep = 0;
    /**
     * Appends a log line every 60 seconds by reposting itself. It is only started from onCreate
     * when logFile is true.
     */
    private Runnable logRunnable = new Runnable() {

        @Override
        public void run() {
            writeLog("");
            mHandler.postDelayed(this, 60000);
        }
    };

    /**
     * Per-member store holding action_cache, action_id, sport_distance, calorie, step_number and
     * stepAllDayJson. It is assigned in onCreate, and every receiver path reads it through
     * updateSomeThing.
     */
    private SharedPreferences action_info;
    public long action_id;
    public int hour_last = 0;
    /**
     * Fires once a minute. It reloads state, then either rolls the day over or records the current
     * hour's total.
     */
    private BroadcastReceiver minuteTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tbl>>>","tbl>>>Service>>每隔一分钟把步数存本地");
            updateSomeThing();
            // 0点刷新数据
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // Compares calendar dates, not timestamps. For example, a tick at 00:00 after an
                // action stamped at 23:59 the previous evening counts as a new day, so cheatCheck
                // runs and the hourly update is skipped.
                if (!isSameDay(System.currentTimeMillis(), app.stepAllDayJson.actionId)) {
                    cheatCheck();
                    return;
                }else{
                    updateHourStep();
                }
            }


        }
    };
    /**
     * Tracks screen state for the accelerometer path, which estimates steps by elapsed time while
     * the screen is off.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tbl", "screen===" + intent.getAction());
            Log.e("tbl>>>","tbl>>>Service>>screen:"+intent.getAction());
            updateSomeThing();
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                is_screen_on = false;

                // Waits 1.5 seconds after screen-off before re-registering the sensor listener and
                // renewing the wake lock.
                mHandler.postDelayed(sensorRefreshRunnable, 1500);

            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                is_screen_on = true;
                showNotification();
            }
        }
    };
    private boolean is_screen_on = true;
    /**
     * Renews the wake lock and then unregisters and re-registers whichever sensor is in use.
     * myAccelerometer is only assigned when the step detector is missing or the API is below 19,
     * so it is checked first.
     */
    Runnable sensorRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            //解掉原来的wakelock
            mWakeLock.release();
            //加上新的wakelock
            mWakeLock.acquire();
            //屏幕灭屏时：刷新sensormanager
            if (myAccelerometer != null) {
                mySensorManager.unregisterListener(SportService.this, myAccelerometer);
                mySensorManager.registerListener(SportService.this, myAccelerometer, SensorManager.SENSOR_DELAY_UI);
            }else if(detectorSensor!=null){
                // Re-registers the detector on a background thread, the same way
                // addCountStepListener first registers it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mySensorManager.unregisterListener(SportService.this,  detectorSensor);
                        mySensorManager.registerListener(SportService.this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }).start();
            }


        }
    };
    //申请电源锁
    private PowerManager.WakeLock mWakeLock;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered soon after
     * registration and again on each change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Integer arithmetic: level 45 with scale 100 gives 45, and level 90 with scale
                // 200 also gives 45.
                alarmbatteryLevel = level * 100 / scale;
            }
            Log.e("tbl>>>","tbl>>>Service>>batteryReceiver:"+alarmbatteryLevel);
            updateSomeThing();
        }
    };

    //存放跑步计划提醒的列表
    private ArrayList<Integer> alarms = new ArrayList<>();

    //灭屏时每秒估算的步数
    private float stepSecond = 2.5f;

    /**
     * The order matters. action_info, stepCacheUtil and app are set before any receiver is
     * registered and before addAlarm, because each of those calls updateSomeThing, which reads
     * them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("tbl>>>","tbl>>>Service>>服务开启");
        app = MyApplication.app;
        // Clears in-memory counters. The stored values come back when updateSomeThing runs at
        // addAlarm below.
        app.reset();
        EventBus.getDefault().register(this);
        member_id = "" + SpUtils.getUserInfo().getUserId();
        // With no logged-in user the service stops, and none of the receivers, locks or sensors
        // are set up.
        if(TextUtils.isEmpty(member_id)||!SpUtils.hasLogin()){
            Log.e("tbl>>>","tbl>>>Service>>onCreate()>>stopSelf()");
            stopSelf();
        }else{
            alarms.clear();
            actionSummaryTable = new ActionSummaryTable(SportService.this);
            Summary item =actionSummaryTable.queryData(member_id);
            // Defaults the voice setting to "1" when the stored summary has none.
            String voice = item.getVoice();
            if(voice==null||voice.equals("")){
                voice="1";
            }
            app.voice = voice;
            app.targetDistance = item.getDistance();

            action_info = getSharedPreferences("ACTION_INFO" + member_id, MODE_PRIVATE);
            // Setting action_cache to true makes updateSomeThing restore counters from this file
            // instead of starting from zero.
            action_info.edit().putBoolean("action_cache", true).commit();
            action_info.edit().putString("member_id",member_id).commit();
            alarmBattery = false;
            isAoto_finish = false;
            cacheUtil = new FileCacheUtil();
            stepCacheUtil = new StepFileCacheUtil(false);
            // Zeroed here but overwritten with the stored count by the updateSomeThing call inside
            // addAlarm.
            app.step_number = 0;
            //注册电量广播
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            //申请锁阻止其挂起
            //注册屏幕广播
            getLock(this);
            // Screen on/off broadcasts can only be received by a receiver registered in code, so
            // they are registered here.
            IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, screenFilter);
            // FLOOR rounding truncates, so 1.239 formats as "1.23" rather than "1.24".
            decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            if (logFile) {
                mHandler.post(logRunnable);
            }
            addAlarm();
            // Registered last, after all the state the tick handler touches is ready.
            registerReceiver(minuteTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        }

    }

    /**
     * Set by addCountStepListener when the device has a step detector, otherwise null.
     */
    Sensor detectorSensor;

    /**
     * Called from updateSomeThing each time it runs, so the listener is registered again on every
     * receiver event. It falls back to the accelerometer when no step detector exists.
     */
    private void addCountStepListener() {
        detectorSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detectorSensor != null) {
            stepSensor = 1;
            Log.e("tbl>>>","tbl>>>Service>>stepSensor=="+stepSensor+"=="+"detector");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mySensorManager.registerListener(SportService.this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }).start();
        } else {
            Log.e("tbl>>>","tbl>>>Service>>stepSensor==Count sensor not available!");
            addBasePedoListener();
        }
    }

    /**
     * Accelerometer fallback at SENSOR_DELAY_UI. onSensorChanged batches these samples ten at a
     * time.
     */
    private void addBasePedoListener() {
        myAccelerometer = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mySensorManager.registerListener(this, myAccelerometer, SensorManager.SENSOR_DELAY_UI);

    }

    private DecimalFormat decimalFormat;

    /**
     * Appends "yyyy-MM-dd HH:mm:ss <steps> <situation>" to a text file in external storage named
     * after the app name, creating the file first if needed.
     */
    private void writeLog(String aplay_situation) {
        File log = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.app_name) + "Log.txt");
        if (!log.exists()) {
            try {
                log.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputstream;
        try {
            outputstream = new FileOutputStream(log, true);
            String aplay = "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            aplay = format.format(new Date()) + " " + app.step_number + " " + aplay_situation + "\n";

            outputstream.write(aplay.getBytes("utf-8"));
            outputstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the day's cumulative step_number, not the steps taken within that hour, into the slot
     * for the current hour. For example, ticks at 14:05 and 14:37 with 5000 and 5230 steps leave
     * slot 14 at 5230. It then persists the JSON, saves to the database and starts both uploads.
     */
    private void updateHourStep() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Assumes getSteps() holds one entry per hour of the day, indexed 0 to 23.
        app.stepAllDayJson.getSteps().get(hour).setStep(app.step_number);
        String str = new Gson().toJson(app.stepAllDayJson);
        Log.e("tbl>>>","tbl>>>Service>>str:"+str);
        action_info.edit().putString("stepAllDayJson", str).commit();
        SaveSportInfoUtil.AddDataToDataBaseTwo(SportService.this, member_id);
        uploadToday();
        SynchronousData.synchronizeRecord(getApplicationContext(), mHandler, 0);
        SynchronousData.upLoadStepsAllDay(getApplicationContext(), mHandler);
    }

    /**
     * Sends two independent posts. The first sends today's total to the friends-steps endpoint.
     * The second sends the hourly all-day record with the device id and type. Both results are
     * only logged, and nothing is sent when the count is zero.
     */
    private void uploadToday() {
        int tempStep = app.step_number;
        Log.e("tbl>>>","tbl>>>Service>>tempStep:"+tempStep);
        if (tempStep == 0)
            return;
        String requestUrl = Http.HOST + Http.uptodayActionFriendsSteps;
        RequestParams params = Utils.getParams(requestUrl);
        // Removes the secret parameter that Utils.getParams supplied and adds one derived from the
        // user id as a body parameter in its place.
        params.removeParameter("secret");
        params.addBodyParameter("secret", Md5EncryptionHelper.md5UserID());
        params.addBodyParameter("steps", "" + tempStep);
        x.http().post(params, new DefaultCallBack(null) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void handData(String result) {
                LogUtil.i("上传临时步数成功...");
            }
        });
        Log.e("tbl", "tbl>>>Service>>00000:"+app.stepAllDayJson);
        // Wraps the single day record in a list, because UpStepAllDayData carries a list of days.
        if (app.stepAllDayJson != null) {
            ArrayList<UpLoadActionSteps> list = new ArrayList<>();
            list.add(app.stepAllDayJson);
            UpStepAllDayData upStepAllDayData = new UpStepAllDayData();
            upStepAllDayData.setData(list);
            String requestUrl1 = Http.HOST + Http.upStepsData;
            RequestParams params1 = Utils.getParams(requestUrl1);
            params1.addBodyParameter("steps", new Gson().toJson(upStepAllDayData));
            params1.addBodyParameter("deviceId", SpUtils.getUUID());
            params1.addBodyParameter("deviceType", "1");
            Log.e("tbl", "tbl>>>Service>>11111:"+new Gson().toJson(upStepAllDayData));
            x.http().post(params1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("tbl", "tbl>>>Service>>onSuccess>>22222:"+result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("tbl", "tbl>>>Service>>onError>>33333:"+ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Stops itself when no user is logged in. Otherwise it goes foreground and returns
     * START_STICKY, so the system restarts the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("tbl>>>","tbl>>>Service>>onStartCommand()");
        if(TextUtils.isEmpty(member_id)||!SpUtils.hasLogin()){
            Log.e("tbl>>>","tbl>>>Service>>onStartCommand()>>stopSelf()");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //Android 8.0 的notification需要创建NotificationManager（通知管理） 和 NotificationChannel（通知渠道）
            if (Build.VERSION.SDK_INT>=26){
                // On API 26 and later the channel must exist before startForeground shows a
                // notification on it.
                NotificationChannel notificationChannel = new NotificationChannel(  notificationId, notificationName,NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Notification id 1 is used for the foreground notification.
            startForeground(1, getNotification());

            Log.e("tbl", "upLoadStepAllDay>>one");
            // A sticky restart by the system delivers a null intent, which skips the sync and the
            // alarm rescan.
            if (intent != null) {
                Log.e("tbl", "upLoadStepAllDay>>two>>(!isSavingData):"+!isSavingData);
                // Skips the sync while getxiaomi is saving imported data, so a half-written import
                // is not uploaded.
                if (!isSavingData) {
                    Log.e("tbl", "upLoadStepAllDay>>three");
                    SynchronousData.synchronizeRecord(getApplicationContext(), mHandler, 0, true);
                    SynchronousData.upLoadStepsAllDay(getApplicationContext(), mHandler);
                }
                if (logFile)
                    writeLog("command--网络变化");
                addAlarm();
            }
            // Plans already in alarms are skipped by addAlarm's contains check, so this second
            // scan only schedules new or expired items.
            if (intent != null && actionUpdateAlarm.equals(intent.getAction())) {
                addAlarm();
            }
            return START_STICKY;
        }

    }


    /**
     * Reloads state, then scans unfinished run plans (state 0) that are not per-day plans. A plan
     * not yet scheduled goes to add. A scheduled plan whose end time has passed is finalized by
     * handleRunDetail.
     */
    private void addAlarm() {
        updateSomeThing();
        DbManager dbManager = XDbUtil.getDbManager();
        try {
            Selector<RunPlanItem> selector = dbManager.selector(RunPlanItem.class);
            List<RunPlanItem> runPlanItems = selector.where("state", "=", 0).findAll();
            if (runPlanItems != null) {
                for (int i = 0; i < runPlanItems.size(); i++) {
                    final RunPlanItem runPlanItem = runPlanItems.get(i);
                    Log.e("tbl", "state=============i=" + i + " ==" + runPlanItem.toString());
                    if (runPlanItem.isDays == 0) {
                        if (alarms.contains(runPlanItem.actionID)) {
                            if (System.currentTimeMillis() < runPlanItem.endTime) {
                                continue;
                            } else {
                                if (runPlanItem.state == 0) {
                                    UtilUpdateMyRun.handleRunDetail(this, runPlanItem, true);
                                }
                                // Returning here ends the scan, so plans later in the list wait
                                // for the next addAlarm call.
                                return;
                            }
                        } else {
                            add(runPlanItems.get(i));
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a plan that has not ended with 24 checkpoints. A plan whose end time has passed
     * and whose state is still 0 is finalized instead.
     */
    private void add(RunPlanItem runPlanItem) {
        if (System.currentTimeMillis() < runPlanItem.endTime) {
            if (runPlanItem.isDays == 0) {
                final int run_count = 24;//根据需要的run次数进行设置。
                setAlarmRunnable(runPlanItem, run_count);
            }
            Log.e("tbl", "新建定时任务===" + "actionID=" + runPlanItem.actionID + "  size=" + alarms.size());
        } else {
            if (runPlanItem.state == 0) {
                UtilUpdateMyRun.handleRunDetail(this, runPlanItem, true);
            }


            return;
        }
    }

    /**
     * Splits the plan window into run_count equal parts and starts from the latest checkpoint at
     * or before now. Example with a 24-hour window and 1-hour interval, now 5.5 hours in: i=19 is
     * the first where end - 19h (5h) <= now, so the delay is -0.5h and the task runs at once. When
     * no checkpoint is reached, nextTime stays at startTime.
     */
    private void setAlarmRunnable(RunPlanItem runPlanItem, int run_count) {
        int i = 1;
        if (run_count < 1) run_count = 1;
        final long time = runPlanItem.endTime - runPlanItem.startTime;
        // Integer division drops the remainder, so end - 24 * interval can land slightly after
        // startTime.
        final long interval = time / run_count;//定时任务的执行间隔
        long nextTime = runPlanItem.startTime;
        for (; i <= run_count; i++) {
            if (System.currentTimeMillis() >= (runPlanItem.endTime - interval * i)) {
                nextTime = runPlanItem.endTime - interval * i;
                break;
            }
        }
        long delayTime = nextTime - System.currentTimeMillis();
        mHandler.postDelayed(new AlarmRunnable(runPlanItem, interval), delayTime);
        // Recording the id stops addAlarm from scheduling this plan again.
        alarms.add(runPlanItem.actionID);
    }

    /**
     * Each run broadcasts the plan to StepUpdateReceiver and reposts itself after interval ms. It
     * stops once now is within 10 seconds of the end time or past it.
     */
    public class AlarmRunnable implements Runnable {
        public RunPlanItem runPlanItem;
        public long interval;

        public AlarmRunnable(RunPlanItem runPlanItem, long interval) {
            this.runPlanItem = runPlanItem;
            this.interval = interval;
        }

        @Override
        public void run() {
            sendBroadcast(new Intent(SportService.this, StepUpdateReceiver.class).putExtra("data", runPlanItem));
            boolean isEnd = Math.abs(System.currentTimeMillis() - runPlanItem.endTime) < 10 * 1000 || System.currentTimeMillis() >= runPlanItem.endTime;
            if (!isEnd) {
                mHandler.postDelayed(this, interval);
            }
        }
    }


    /**
     * Restores counters from action_info and rebuilds stepAllDayJson. A missing or malformed
     * stored JSON is replaced by a fresh record stamped with action_id. It then loads the cached
     * step records and registers the step sensor.
     */
    private void updateSomeThing() {
        if (action_info.getBoolean("action_cache", false)) {
            app.action_id = action_info.getLong("action_id", 0);
            app.sport_distance = action_info.getFloat("sport_distance", 0);
            // Keeps preDistance equal to the restored distance, so a later change is measured from
            // the reloaded value.
            app.preDistance= app.sport_distance;
            app.calorie = action_info.getInt("calorie", 0);
            app.step_number = action_info.getInt("step_number", 0);
            try {
                if (!TextUtils.isEmpty(action_info.getString("stepAllDayJson", ""))) {
                    app.stepAllDayJson = new Gson().fromJson(action_info.getString("stepAllDayJson", ""), UpLoadActionSteps.class);
                } else {
                    // When the stored action is from today, updateHourStep fills the current hour.
                    // When it is from an earlier day, the whole stored total goes into the last
                    // hour slot (23).
                    app.stepAllDayJson = new UpLoadActionSteps().setActionId(app.action_id);
                    if (isSameDay(app.action_id, System.currentTimeMillis())) {
                        updateHourStep();
                    } else {
                        app.stepAllDayJson.getSteps().get(23).setStep(app.step_number);
                        action_info.edit().putString("stepAllDayJson", new Gson().toJson(app.stepAllDayJson)).commit();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                app.stepAllDayJson = new UpLoadActionSteps().setActionId(app.action_id);
                if (isSameDay(app.action_id, System.currentTimeMillis())) {
                    updateHourStep();
                } else {
                    app.stepAllDayJson.getSteps().get(23).setStep(app.step_number);
                    action_info.edit().putString("stepAllDayJson", new Gson().toJson(app.stepAllDayJson)).commit();
                }
            }
        }
        // Loads cached step records only when the in-memory list is empty, so repeated calls don't
        // add duplicates.
        if (app.step_lst.size() == 0)
            app.step_lst.addAll(stepCacheUtil.getAllStep());
        mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The hardware step detector needs API 19; older devices always use the accelerometer
        // path.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {//计步传感器 API 19
            addCountStepListener();
        } else {
            addBasePedoListener();
        }
    }

    /**
     * Undoes the setup in onCreate. It unregisters the active sensor and the receivers, releases
     * the wake lock if held, and drops all pending Handler work.
     */
    @Override
    public void onDestroy() {
        Log.e("tbl>>>","tbl>>>Service>>onDestroy()");
        System.out.println("!!!!!=====service stop");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mySensorManager != null) {
            try{
                if (myAccelerometer != null)
                    mySensorManager.unregisterListener(this, myAccelerometer);
                else if(detectorSensor!=null)
                    mySensorManager.unregisterListener(this, detectorSensor);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Cancels any delayed runnableUpload posted by synchronousData.
        handlerUpload.removeCallbacksAndMessages(null);
        mySensorManager = null;
        myAccelerometer = null;
        app.is_change = 0;
        if (batteryReceiver != null)
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
            }
        if (screenStateReceiver != null)
            try {
                unregisterReceiver(screenStateReceiver);
                unregisterReceiver(minuteTimeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }


        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (logFile) {
            writeLog("onDestroy");
        }
        // Removes pending AlarmRunnables, upload retries, the log loop and any sensor refresh.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * EventBus handler for imported daily step data. Each day is saved both as an all-day record
     * and as an ActionLst row. isSavingData is held true for the whole save, then an upload is
     * started.
     */
    @Subscriber(tag = "xiaomiDataSave")
    private void getxiaomi(ArrayList<ThirdStepData> result) {
        try {
            Log.e("tbl", "插入小米数据到数据库" + result.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSavingData = true;
        try {
            for (int i = 0; i < result.size(); i++) {
                ThirdStepData thirdStepData = result.get(i);
                SaveSportInfoUtil.saveStepAllDayData(thirdStepData, thirdStepData.date);
                ActionLst lst = new ActionLst();
                lst.setStep(thirdStepData.step);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Falls back to the current time when the date string cannot be parsed.
                Date tempDate = new Date(System.currentTimeMillis());
                try {
                    tempDate = dateFormat.parse(thirdStepData.date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lst.setStart_time(thirdStepData.date + " 00:00:00");
                // The action id is the millisecond time of that day's local midnight, taken from
                // the yyyy-MM-dd date.
                lst.setAction_id(tempDate.getTime() + "");
                lst.setCalorie(thirdStepData.calorie);
                lst.setMember_id(SpUtils.getUserInfo().getUserId() + "");
                lst.setUpload("0");
                lst.setAction_type("1");
                lst.setTest_method("2");
                // walkDistance is divided by 1000, so 4500 is stored as 4.5.
                lst.setDistance((thirdStepData.walkDistance) / 1000f);
                ActionLstTable tab = new ActionLstTable(SportService.this);
                tab.addData(lst);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tbl", "result==" + result);
        synchronousData();
        isSavingData = false;
    }


    /**
     * Set while day data is being saved or imported. It blocks a second rollover in cheatCheck and
     * the sync in onStartCommand.
     */
    private boolean isSavingData = false;
    /**
     * Start of the current screen-off estimation period. 0 means the next peaked window starts a
     * new period.
     */
    private long lastSreenOffTime;

    //检查是否跨天、需要刷新步数的方法
    private void cheatCheck() {
        // Runs on every sensor event and minute tick, but only acts when app.action_id falls on an
        // earlier date than now and no save is under way.
        long newaction_id = System.currentTimeMillis();
        Log.e("tbl", "cheatCheck:" + !isSameDay(newaction_id, app.action_id));
        if (!isSameDay(newaction_id, app.action_id) && !isSavingData) {
            isSavingData = true;
            Log.e("tbl", "SpUtils.getStepDataType():" + SpUtils.getStepDataType());
            // Type 0 saves the finished day to the database and restamps the action to now. Types
            // 1 and 2 call clearAppStep, which also resets app and clears the cached preferences.
            // For any other type the flag is set and cleared without a rollover, so the check
            // repeats on the next event.
            switch (SpUtils.getStepDataType()) {
                case 0: //仅仅使用app

                    Log.e("tbl", "-------0actionid=" + app.action_id + " issaving=" + isSavingData);
                    isSavingData = true;
                    SaveSportInfoUtil.AddDataToDataBase(this, member_id);
                    initCountStep = 0;
                    app.start_time = newaction_id;
                    app.action_id = newaction_id;
                    app.stepAllDayJson.setActionId(newaction_id);
                    sendBroadcast(new Intent(SportService.this, StepUpdateReceiver.class).setAction(SportService.RESTARTSPORT));
                    up_times = 0;
                    synchronousData();
                    isSavingData = false;
                    showNotification();
                    break;
                case 1:
                    Log.e("tbl", "-------1actionid=" + app.action_id + " issaving=" + isSavingData);
                    getShealth();
                    clearAppStep(newaction_id);
                    break;
                case 2://使用小米运动
                    String endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    // Zero-padded yyyy-MM-dd strings sort in date order, so compareTo tells
                    // whether the stored start date is earlier than today.
                    String startTime = SpUtils.getXiaoMiStartDate();
                    // 判断开始日期小于结束日期
                    if (!TextUtils.isEmpty(startTime) && startTime.compareTo(endTime) < 0 && !SpUtils.getXiaoMiStepData().isEmpty()) {
                        XiaoMiUtils.saveXiaoMiStep(startTime, endTime);
                    }
                    clearAppStep(newaction_id);

                    break;
            }
            // Cleared in every branch, including the ones that already cleared it.
            isSavingData = false;
        }
    }

    /**
     * Starts a new day from zero. It resets app, clears the same ACTION_INFO file that action_info
     * points to, stamps a new action id and broadcasts the restart.
     */
    private void clearAppStep(long newaction_id) {
        app.reset();
        SaveSportInfoUtil.clearCache(getSharedPreferences("ACTION_INFO" + member_id, MODE_PRIVATE));
        initCountStep = 0;
        app.start_time = newaction_id;
        app.action_id = newaction_id;
        app.stepAllDayJson.setActionId(newaction_id);

        sendBroadcast(new Intent(SportService.this, StepUpdateReceiver.class).setAction(SportService.RESTARTSPORT));

        up_times = 0;
        showNotification();


    }

    private FileCacheUtil cacheUtil;
    private ActionSummaryTable actionSummaryTable;
    private StepFileCacheUtil stepCacheUtil;
    private MyApplication app;

    /**
     * Uploads only when a network connection exists. Before 04:00 it waits r * (4 - hour) ms,
     * where r is random in [0, 1h). For example, at 01:00 with r = 20 minutes the delay is 60
     * minutes. Without a network it posts 12345, which drives the retry counter in mHandler.
     */
    private void synchronousData() {
        if (NetWorkUtil.netWorkConnection(getApplicationContext())) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int delay = 0;
            if (hour < 4) {
                Random random = new Random();
                int r = random.nextInt(60 * 60 * 1000);
                delay = r * (4 - hour);
            }
            handlerUpload.postDelayed(runnableUpload, delay);
        } else {
            SynchronousData.sendMessage(mHandler, 12345);
        }
    }

    /**
     * Separate handler for the delayed upload; onDestroy clears it along with mHandler.
     */
    private Handler handlerUpload = new Handler();
    private int up_times = 0;

    Runnable runnableUpload = new Runnable() {
        @Override
        public void run() {
            SynchronousData.synchronizeRecord(getApplicationContext(), mHandler, 0);
            SynchronousData.upLoadStepsAllDay(getApplicationContext(), mHandler);

        }
    };

    /**
     * Formats both times as yyyyMMdd in the default time zone and compares the strings. Any
     * exception counts as different days.
     */
    private boolean isSameDay(long action_id, long newaction_id) {
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String d1 = format.format(new Date(action_id));
            String d2 = format.format(new Date(newaction_id));
            if (d1.equals(d2))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accumulates accelerometer samples until 10 are collected, then onSensorChanged analyses them
     * as one window.
     */
    private List<Acceler> acceler_all_list = new ArrayList<Acceler>();

    /**
     * Reports whether the top activity of the most recent task belongs to this package.
     */
    private boolean isRunningForeground(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        String packageName = taskInfos.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(this.getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        // The whole update runs under the service's monitor, so counter changes from separate
        // events don't interleave.
        synchronized (this) {
            Log.e("tbl>>>","tbl>>>Service>>onSensorChanged()");
            //检查是否需要刷新
            cheatCheck();
            if (stepSensor == 0) {

            } else if (stepSensor == 1) {//如果是步数传感器
                // The step detector fires once per step, so each event adds exactly one.
                app.step_number++;
                calculateSport();
            } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Example: with step_number 120 and the last accepted peak 3 seconds ago, the
                // buffer is zeroed, and the next 8 peaks are buffered again before counting
                // resumes.
                if (app.step_number % 10 == 0 && (System.currentTimeMillis() - lastStepTime > MAX_INTERVAL_TIME * 1000)) {//超过骤停时间间隔
                    app.temp_step_number = 0;//临时步数归零
                }
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Subtracts standard gravity from the vector magnitude, so a phone at rest reads
                // about 0.
                float acceler = (float) (Math.sqrt(x * x + y * y + z * z) - SensorManager.STANDARD_GRAVITY);
                Acceler acce = new Acceler();
                acce.setRecord_time(new Date().getTime());
                acce.setG(acceler);

                acceler_all_list.add(acce);
                List<Acceler> accelers = null;

                // Only every tenth sample triggers analysis. The window is copied and the buffer
                // cleared, so windows don't overlap.
                if (acceler_all_list.size() == 10) {
                    accelers = new ArrayList<Acceler>();
                    accelers.addAll(acceler_all_list);
                    acceler_all_list.clear();
                } else {
                    return;
                }
                List<Acceler> temp_list = new ArrayList<Acceler>();
                // A peak is an interior sample above 1.8 that exceeds both neighbours. The first
                // and last samples of a window are never peaks.
                for (int i = 1; i < accelers.size() - 1; i++) {
                    Acceler le = accelers.get(i - 1);
                    Acceler cur = accelers.get(i);
                    Acceler ri = accelers.get(i + 1);
                    if (cur.getG() > 1.8 && cur.getG() > le.getG() && cur.getG() > ri.getG()) {
                        temp_list.add(cur);
                    }
                }
                // A window with no peaks resets the screen-off timer, so time-based estimation
                // needs continuous movement.
                if (temp_list.size() <= 0) {
                    lastSreenOffTime = 0;
                    return;
                } else {
                    // With the screen off, steps are estimated from time. The first peaked window
                    // only starts the timer. Each later one more than 1 second on adds diff * 2.5
                    // / 1000 steps, so a 4000 ms gap adds 10.
                    if (!is_screen_on) {
                        if(lastSreenOffTime == 0){
                            lastSreenOffTime = System.currentTimeMillis();
                        }else{
                            long diff = System.currentTimeMillis() - lastSreenOffTime;
                            if(diff>1000){
                                lastSreenOffTime = System.currentTimeMillis();
                                int addStep = (int)(((float)diff)*stepSecond/1000);
                                app.step_number = app.step_number+addStep;
                                calculateSport();
                                if (app.step_lst.size() == 0) {
                                    ActionStep actionStep = new ActionStep();
                                    actionStep.setAction_id(Long.toString(app.action_id));
                                    actionStep.setRecord_no(app.step_lst.size() + 1);
                                    actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                    actionStep.setStep(app.step_number);
                                    app.step_lst.add(actionStep);
                                    stepCacheUtil.write(actionStep);
                                }else{
                                    // A new checkpoint record is written only when the count has
                                    // moved more than 100 past the last one.
                                    if(app.step_number-app.step_lst.get(app.step_lst.size()-1).getStep()>100){
                                        ActionStep actionStep = new ActionStep();
                                        actionStep.setAction_id(Long.toString(app.action_id));
                                        actionStep.setRecord_no(app.step_lst.size() + 1);
                                        actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                        actionStep.setStep(app.step_number);
                                        app.step_lst.add(actionStep);
                                        stepCacheUtil.write(actionStep);
                                    }
                                }
                            }
                        }
                        // Clearing the peaks stops the per-peak loop below from counting them a
                        // second time.
                        temp_list.clear();

                    } else {
                        lastSreenOffTime = 0;
                    }

                }
                if (app.step_lst == null) {
                    app.step_lst = new ArrayList<ActionStep>();
                }
                for (int i = 0; i < temp_list.size(); i++) {
                    Acceler next = temp_list.get(i);
                    // The first peak of an empty session restamps action_id to the peak time,
                    // zeroes distance, timers and alarm flags, and writes record 1.
                    if (app.step_lst.size() == 0) {
                        lastDate = next.getRecord_time();

                        app.action_id = next.getRecord_time();
                        app.distance = 0;
                        app.preDistance=0;
                        app.sport_distance = 0;
                        app.all_point_distance = 0;
                        app.temp_step_number = 0;
                        app.firstALocationTime = System.currentTimeMillis();
                        app.seconds = 0;
                        alarmDistance = 1;
                        alarmSecond = 0;
                        alarm1600 = false;
                        alarm800 = false;
                        alarm400 = false;
                        alarm200 = false;
                        alarm100 = false;
                        alarm50 = false;
                        ActionStep actionStep = new ActionStep();
                        actionStep.setAction_id(Long.toString(app.action_id));
                        actionStep.setRecord_no(app.step_lst.size() + 1);
                        actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                        actionStep.setStep(app.step_number);
                        app.step_lst.add(actionStep);
                        stepCacheUtil.write(actionStep);
                    } else if (app.step_lst.size() == 1) {
                        ActionStep actionStep = new ActionStep();
                        actionStep.setAction_id(Long.toString(app.action_id));
                        actionStep.setRecord_no(app.step_lst.size() + 1);
                        actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                        actionStep.setStep(app.step_number);
                        app.step_lst.add(actionStep);
                        stepCacheUtil.write(actionStep);
                    } else {
                        // Peaks less than 350 ms after the last accepted peak are ignored, which
                        // caps the rate at under about 2.9 steps per second.
                        if (next.getRecord_time() - lastDate < 350)//步伐间隔
                        {

                        } else {
                            lastDate = next.getRecord_time();
                            lastStepTime = System.currentTimeMillis();
                            if (app.temp_step_number < MIN_START_STEP) {
                                app.temp_step_number++;
                                return;
                            } else if (app.temp_step_number == MIN_START_STEP) {

                                // Credits the 8 buffered start steps. Raising temp_step_number to
                                // 9 makes later peaks skip both branches and add one step each.
                                app.step_number += app.temp_step_number;
                                app.temp_step_number++;

                            }

                            app.step_number++;
                            long stepSpace = 0;
                            try {
                                // Steps since the last checkpoint. For example, last checkpoint
                                // 1200 and now 1300 gives 100, which adds a new record.
                                stepSpace = app.step_number - app.step_lst.get(app.step_lst.size() - 1).getStep();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (stepSpace < 100) {//如果步数差量小于100则不添加到list中。
                            } else {
                                ActionStep actionStep = new ActionStep();
                                actionStep.setAction_id(Long.toString(app.action_id));
                                actionStep.setRecord_no(app.step_lst.size() + 1);
                                actionStep.setRecord_time(TimeUtil.getStringDateSecond());
                                actionStep.setStep(app.step_number);
                                app.step_lst.add(actionStep);
                                stepCacheUtil.write(actionStep);
                            }
                        }
                        // Runs for each peak once two records exist, including peaks ignored by
                        // the spacing check.
                        calculateSport();
                    }
                }
            }
        }
    }

    /**
     * Time the last peak was accepted; onSensorChanged compares it with MAX_INTERVAL_TIME.
     */
    private long lastStepTime;
    /**
     * Record time of the last accepted peak, used for the 350 ms spacing check.
     */
    private long lastDate = 0;

    private void showNotification() {

    }



    private void getShealth() {
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off, so sensor events keep
     * arriving.
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {
        mWakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lock:" + getPackageName());
        Log.e("tbl", "hello521===========" + mWakeLock.isHeld());
        mWakeLock.acquire();
        return mWakeLock;

    }

    /**
     * BMR and height are loaded from USER_INFO only while either is still 0. Distance comes from
     * steps * height / 230, and speed, a K factor and BMR give calories. The results are then
     * persisted for updateSomeThing.
     */
    private void calculateSport() {

        //计算基础代谢
        if (app.BMR == 0 || app.height_number == 0) {
            // Defaults apply when a value is missing: birth 1980, weight 70.0, height 170, sex
            // "1".
            SharedPreferences user_info = getSharedPreferences("USER_INFO", MODE_PRIVATE);
            String birth = user_info.getString("birth", "1980");
            String weightString = user_info.getString("weight", "70.0");
            String heightString = user_info.getString("height", "170");
            String sex = user_info.getString("sex", "1");
            // Age is the current year minus the first four characters of birth.
            int age = Integer.valueOf(TimeUtil.getStringNowYear()) - Integer.valueOf(birth.substring(0, 4));
            float weight = Float.valueOf(weightString);
            int height = Integer.valueOf(heightString);
            app.height_number = height;
            if (sex.equals("1")) {//男
                // Example: a man weighing 70 with height 170 and age 40 gives 959 + 850 - 272 + 66
                // = 1603.
                app.BMR = (int) (13.7 * weight + 5.0 * height - 6.8 * age + 66);
            } else {
                app.BMR = (int) (9.6 * weight + 1.8 * height - 4.7 * age + 655);
            }
        }
        //计算消耗
        app.sport_distance = (app.step_number * app.height_number) / 230.0f;

        // Stride is height / 230, so 1000 steps at height 170 give 739.13, which the speed formula
        // treats as metres.
        long currentTime = System.currentTimeMillis();
        app.seconds = (int) ((currentTime - app.firstALocationTime) / 1000);
        float speed;
        // Forces speed to 0 when no time has passed, avoiding a division by zero.
        if (app.firstALocationTime == currentTime) {
            speed = 0;
        } else {
            speed = 3.6f * (app.sport_distance * 1000 / (currentTime - app.firstALocationTime));
        }
        // Speed is in km/h from 3.6 * metres per second. Up to 6 gives K = 0.042, up to 8.5 gives
        // 0.045, up to 10.5 gives 0.048, and above that 0.038.
        if (speed <= 6) {
            app.K = 0.042;
        } else if (speed > 6 && speed <= 8.5) {
            app.K = 0.045;
        } else if (speed > 8.5 && speed <= 10.5) {
            app.K = 0.048;
        } else if (speed > 10.5) {
            app.K = 0.038;
        }
        // Example: 739.13 * 1603 * 0.042 / 1000 is about 49.76, and intValue truncates it to 49.
        app.calorie = Double.valueOf((app.sport_distance * app.BMR * app.K) / 1000).intValue();
        // Refreshes the notification only on multiples of 10 steps, and only while the screen is
        // on.
        if (is_screen_on) {//如果屏幕是开启的，每10步更新一次通知栏
            if (app.step_number % 10 == 0) {
                showNotification();
            }
        }
        // commit writes synchronously, so the values are on disk before the next receiver reloads
        // them through updateSomeThing.
        SharedPreferences.Editor editor = action_info.edit();
        editor.putLong("action_id", app.action_id);
        editor.putFloat("sport_distance", app.sport_distance);
        editor.putInt("calorie", app.calorie);
        editor.putInt("step_number", app.step_number);
        editor.commit();
    }


}
