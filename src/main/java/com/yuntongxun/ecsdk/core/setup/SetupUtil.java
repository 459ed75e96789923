/*
 * Answers questions about the setup state. Running and initialised are read live from ConfigUtils
 * on each call. Paused is a cached flag in the single instance, and only refresh updates it from
 * BootHelper, so isPaused reports the state as of the last refresh.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;

import com.yuntongxun.ecsdk.booter.BootHelper;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;

/**
 * State of the SDK setup: running while it has a context, initialised once the SDK reported
 * ready, paused while the app stopped it.
 */
public final class SetupUtil {

    private static final SetupUtil instance = new SetupUtil();

    private boolean paused;

    private SetupUtil() {
    }

    public static SetupUtil getInstance() {
        return instance;
    }

    /**
     * Reads again whether the app stopped the SDK.
     */
    public final void refresh() {
        Context context = ConfigUtils.getAppContext();
        // Without a context, the SDK is treated as not paused.
        paused = context != null && BootHelper.isStopped(context);
    }

    public static boolean isRunning() {
        return ConfigUtils.getAppContext() != null;
    }

    public static boolean isInitialized() {
        return ConfigUtils.isSdkReady();
    }

    public static boolean isPaused() {
        return instance.paused;
    }

    /**
     * Both of these checks always report support.
     */
    public static boolean isMediaTableSupported() {
        return true;
    }

    public static boolean isMediaStoreEnabled() {
        return true;
    }
}
