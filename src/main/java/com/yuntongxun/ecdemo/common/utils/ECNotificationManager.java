/*
 * Posts new-message alerts to the status bar through one shared instance and one fixed
 * notification id. Each alert therefore replaces the previous one, and a single cancel clears them
 * all. On Android 8 and later the channel is created before the builder. Tapping the alert opens
 * the given intent.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yuntongxun.ecdemo.common.CCPAppManager;

/**
 * 新消息的通知栏提醒
 */
public class ECNotificationManager {

    public static final int NOTIFY_ID = 0x55;
    private static final String CHANNEL_ID = "ecdemo_message";

    private static ECNotificationManager sInstance;

    /**
     * Created lazily under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized ECNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new ECNotificationManager();
        }
        return sInstance;
    }

    private NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 提示一条新消息，点击打开该会话
     */
    public void showMessageNotification(Context context, String title, String content, Intent intent) {
        NotificationManager manager = getManager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel that already exists does not reset it, so doing this for every
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true);
        if (intent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the latest intent, so the tap opens the newest session. FLAG_IMMUTABLE
            // is required on Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The fixed id makes this replace any alert already shown rather than stack a second one.
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 清除所有消息提醒
     */
    public void forceCancelNotification() {
        // Uses the app context held by CCPAppManager and does nothing if none is set.
        Context context = CCPAppManager.getContext();
        if (context != null) {
            getManager(context).cancel(NOTIFY_ID);
        }
    }
}
