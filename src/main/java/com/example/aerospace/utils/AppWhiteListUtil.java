/*
 * Helps step counting survive in the background in two ways. checkWhiteList asks the user to
 * exempt the app from battery optimization. getTodayStep reads today's step total from the
 * HiHealth kit and keeps it only when it beats the app's own count. getInstance wraps the given
 * activity, which is used both to start the settings screen and as the source of the application
 * context. The kit replies through nested callbacks: authorization first, then the step query, and
 * only then saveTodayStep.
 */
package com.example.aerospace.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.example.aerospace.app.MyApplication;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.data.HiHealthPointData;
import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.data.type.HiHealthDataType;

import org.xutils.common.util.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 后台计步保活：电池优化白名单；华为手机从华为运动健康读取当天步数
 */
public class AppWhiteListUtil {
    private Activity activity;

    private AppWhiteListUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new wrapper around the given activity; nothing is cached.
     */
    public static AppWhiteListUtil getInstance(Activity activity) {
        return new AppWhiteListUtil(activity);
    }

    public boolean isHuawei() {
        // Matches the manufacturer string "huawei" or "honor", ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 不在电池优化白名单时请用户加入，返回后再检查一次
     */
    public void checkWhiteList() {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The battery-optimization check exists only from API 23, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= 23 && !pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            try {
                // Request code 2001 reaches the calling activity's onActivityResult. A missing
                // settings screen throws, and that is caught and logged.
                activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:" + activity.getPackageName())), 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 华为运动健康记录的当天步数比手机计的多时，以它为当天步数
     */
    public void getTodayStep() {
        final Context context = activity.getApplicationContext();
        final int type = HiHealthDataType.DATA_POINT_STEP_SUM;
        // Asks for read access to the step-sum type only; the write-type array is empty.
        HiHealthAuth.requestAuthorization(context, new int[0], new int[]{type}, new IAuthorizationListener() {
            @Override
            public void onResult(int resultCode, Object resultDesc) {
                // Any non-zero code means access was not granted, and the step count stays as it
                // is.
                if (resultCode != 0) {
                    LogUtil.i("华为运动健康未授权:" + resultDesc);
                    return;
                }
                Calendar c = Calendar.getInstance();
                long now = c.getTimeInMillis();
                // Resets the calendar to local midnight today, so the query spans from 00:00 to
                // the current moment.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                HiHealthDataStore.execQuery(context, new HiHealthDataQuery(type, c.getTimeInMillis(), now, null), 0,
                        new ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Object data) {
                                // A failed query or a non-list result leaves the stored count
                                // unchanged.
                                if (resultCode != 0 || !(data instanceof List)) return;
                                int steps = 0;
                                for (Object point : (List) data) {
                                    // Each point's value is cast to int and added, so the saved
                                    // number is the sum of all points returned for today.
                                    steps += (int) ((HiHealthPointData) point).getValue();
                                }
                                saveTodayStep(context, steps);
                            }
                        });
            }
        });
    }

    /**
     * Only raises the count. With the app at 3000 steps, a total of 4200 is stored, while 2500 is
     * ignored.
     */
    private void saveTodayStep(Context context, int steps) {
        MyApplication app = MyApplication.app;
        if (steps <= app.step_number) return;
        app.step_number = steps;
        // The preferences file is per user, named "ACTION_INFO" plus the user id. commit writes
        // synchronously.
        SharedPreferences action_info = context.getSharedPreferences("ACTION_INFO" + SpUtils.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        action_info.edit().putInt("step_number", steps).commit();
    }
}
