/*
 * Schedules wakeup alarms through AlarmManager and keeps every PendingIntent it schedules in a
 * static list, so that cancelAll can later cancel all of them at once. All three methods lock on
 * the class, which keeps the list consistent across threads.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 定时器，记录设置过的闹钟以便统一取消
 */
public class Alarm {

    /**
     * PendingIntents that were set and not yet cancelled; set never adds the same one twice.
     */
    private static final List<PendingIntent> alarms = new ArrayList<PendingIntent>();

    public static synchronized void set(Context context, PendingIntent operation, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        // An elapsed-realtime wakeup alarm keeps counting through deep sleep and wakes the device;
        // setting the same PendingIntent again replaces its earlier alarm.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, operation);
        if (!alarms.contains(operation)) {
            alarms.add(operation);
        }
    }

    public static synchronized void cancel(Context context, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(operation);
        }
        // Taken off the list even when no AlarmManager was found, so cancelAll will not try it
        // again.
        alarms.remove(operation);
    }

    public static synchronized void cancelAll(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent operation : alarms) {
            if (am != null) {
                am.cancel(operation);
            }
        }
        alarms.clear();
    }
}
