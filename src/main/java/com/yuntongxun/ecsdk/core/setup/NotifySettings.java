/*
 * Holds the new-message notification options in a static ECNotifyOptions that starts with notify,
 * sound and shake turned on. setOptions replaces it and writes every field to the
 * sdk_notify_options preferences. reload reads those back into a fresh object, so a restarted
 * process keeps the app's choices. The getters answer from the in-memory options, and sound and
 * vibration are also turned off during the silent hours.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.booter.SdkConfig;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;

import java.util.Calendar;

/**
 * Notification settings of new messages, kept in preferences so a restarted service keeps them.
 */
public final class NotifySettings {

    /** ring uri meaning "no sound" */
    public static final String silentUri = "";

    /**
     * Replaced as a whole by setOptions and reload, never changed field by field here.
     */
    private static ECNotifyOptions options = new ECNotifyOptions();

    static {
        options.setNewMsgNotify(true);
        options.setEnableSound(true);
        options.setEnableShake(true);
    }

    private NotifySettings() {
    }

    private static SharedPreferences prefs() {
        Context context = ConfigUtils.getAppContext();
        return context == null ? null : context.getSharedPreferences("sdk_notify_options", SdkConfig.getPrefsMode());
    }

    /**
     * The options are kept in memory even when there is no context to persist them.
     */
    public static synchronized void setOptions(ECNotifyOptions notifyOptions) {
        options = notifyOptions;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // These keys must match the ones read in reload.
        prefs.edit().putBoolean("newMsgNotify", notifyOptions.isNewMsgNotify())
                .putBoolean("enableSound", notifyOptions.isEnableSound())
                .putBoolean("enableShake", notifyOptions.isEnableShake())
                .putString("ringUri", notifyOptions.getRingUri())
                .putInt("icon", notifyOptions.getIcon())
                .putBoolean("silenceEnable", notifyOptions.isSilenceEnable())
                .putInt("silenceStart", notifyOptions.getSilenceStart())
                .putInt("silenceEnd", notifyOptions.getSilenceEnd())
                .apply();
    }

    public static synchronized void reload() {
        SharedPreferences prefs = prefs();
        // newMsgNotify is the marker that the options were ever saved. Without it, the defaults
        // set in the static block stay in place.
        if (prefs == null || !prefs.contains("newMsgNotify")) {
            return;
        }
        ECNotifyOptions loaded = new ECNotifyOptions();
        loaded.setNewMsgNotify(prefs.getBoolean("newMsgNotify", true));
        loaded.setEnableSound(prefs.getBoolean("enableSound", true));
        loaded.setEnableShake(prefs.getBoolean("enableShake", true));
        loaded.setRingUri(prefs.getString("ringUri", null));
        loaded.setIcon(prefs.getInt("icon", 0));
        loaded.setSilenceEnable(prefs.getBoolean("silenceEnable", false));
        loaded.setSilenceStart(prefs.getInt("silenceStart", 0));
        loaded.setSilenceEnd(prefs.getInt("silenceEnd", 0));
        // The fresh object is filled completely before it is assigned.
        options = loaded;
    }

    /**
     * Inside the silent hours [start, end), which may wrap past midnight.
     */
    private static boolean inSilence() {
        if (!options.isSilenceEnable()) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int start = options.getSilenceStart();
        int end = options.getSilenceEnd();
        // Start 22 and end 7 wrap past midnight: hours 23 and 3 are silent, while hours 7 and 12
        // are not. When start equals end, the first branch is taken and it matches no hour.
        return start <= end ? (hour >= start && hour < end) : (hour >= start || hour < end);
    }

    /** large icon: the app icon */
    public static Bitmap getLargeIcon() {
        Context context = ConfigUtils.getAppContext();
        if (context == null) {
            return null;
        }
        // Decodes the resource of the small icon. decodeResource gives null if that resource
        // cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), getSmallIcon());
    }

    /** small icon: the configured one or the app icon */
    public static int getSmallIcon() {
        // Icon 0 means no icon was configured, so the app's own icon is used instead.
        if (options.getIcon() != 0) {
            return options.getIcon();
        }
        Context context = ConfigUtils.getAppContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    /** whether new messages raise a notification */
    public static boolean isNewMsgNotify() {
        return options.isNewMsgNotify();
    }

    /** sound */
    public static boolean isEnableSound() {
        // Returns false during the silent hours even when the sound option is on.
        return options.isEnableSound() && !inSilence();
    }

    /** vibrate */
    public static boolean isEnableShake() {
        return options.isEnableShake() && !inSilence();
    }

    /** ring uri */
    public static String getRingUri() {
        // A null stored uri is reported as silentUri.
        return options.getRingUri() == null ? silentUri : options.getRingUri();
    }
}
