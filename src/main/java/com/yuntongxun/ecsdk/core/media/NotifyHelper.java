/*
 * Looks up the system NotificationManager from a Context for showing notifications.
 */
package com.yuntongxun.ecsdk.core.media;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏提醒
 */
public class NotifyHelper {

    private final NotificationManager notificationManager;

    public NotifyHelper(Context context) {
        // A null context leaves the manager null instead of throwing.
        notificationManager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
