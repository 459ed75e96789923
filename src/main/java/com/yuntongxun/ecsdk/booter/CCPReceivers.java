/*
 * Runs a repeating heartbeat on one-shot alarms. startHeartbeat arms the first alarm through
 * Alarm. Each time an alarm fires, onReceive reconnects if the connection is down and the SDK was
 * not stopped, then arms the next alarm. The static heartbeat flag gates this chain: once it is
 * cleared, the next firing returns early without arming again, and the chain ends.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.connect.ConnectManager;

/**
 * SDK 的广播接收者
 */
public class CCPReceivers {

    /**
     * 心跳闹钟：由 SDK 自己保活时每隔一段时间检查连接，掉线则自动重连
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        static final String ACTION_HEARTBEAT = "com.yuntongxun.ecsdk.action.HEARTBEAT";
        /**
         * Four minutes: 4 * 60 * 1000 = 240000 ms.
         */
        static final long HEARTBEAT_INTERVAL = 4 * 60 * 1000L;

        private static boolean heartbeat = false;

        /**
         * The same component, action and request code on every call produce a matching
         * PendingIntent, so Alarm.set replaces the pending alarm and cancel can find it.
         */
        private static PendingIntent heartbeatIntent(Context context) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(ACTION_HEARTBEAT);
            return PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public static void startHeartbeat(Context context) {
            if (context == null) {
                return;
            }
            heartbeat = true;
            Alarm.set(context, heartbeatIntent(context), HEARTBEAT_INTERVAL);
        }

        public static void stopHeartbeat(Context context) {
            // Only clears the flag: an alarm already pending still fires once, but then returns
            // without acting or arming again. cancelAlarm removes the pending alarm itself.
            heartbeat = false;
        }

        public static void cancelAlarm(Context context) {
            if (context != null) {
                Alarm.cancel(context, heartbeatIntent(context));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returning here before the alarm is armed again is what ends the chain after
            // stopHeartbeat.
            if (intent == null || !ACTION_HEARTBEAT.equals(intent.getAction()) || !heartbeat) {
                return;
            }
            ConnectManager manager = ConfigUtils.getTaskCallback();
            if (manager != null && !ConfigUtils.isOnline() && !BootHelper.isStopped(context)) {
                manager.autoConnect();
            }
            // Armed again even when no reconnect was needed, because each alarm fires only once.
            Alarm.set(context, heartbeatIntent(context), HEARTBEAT_INTERVAL);
        }
    }
}
