/*
 * Keeps one flag in shared preferences saying whether the SDK was stopped; isStopped reads it back
 * with false as the default. With a null context, setStopped does nothing and isStopped answers
 * false.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;

/**
 * 记录 SDK 是否被注销停止，注销后不再自动连接
 */
public class BootHelper {

    private static final String PREFS = "ecsdk_booter";
    private static final String KEY_STOPPED = "stopped";

    public static void setStopped(Context context, boolean stopped) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, SdkConfig.getPrefsMode()).edit()
                .putBoolean(KEY_STOPPED, stopped).apply();
    }

    public static boolean isStopped(Context context) {
        return context != null && context.getSharedPreferences(PREFS, SdkConfig.getPrefsMode())
                .getBoolean(KEY_STOPPED, false);
    }
}
