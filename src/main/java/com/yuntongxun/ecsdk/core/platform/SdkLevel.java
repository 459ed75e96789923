/*
 * Compares the device's running API level with a required one.
 */
package com.yuntongxun.ecsdk.core.platform;

import android.os.Build;

/**
 * Android API level checks.
 */
public final class SdkLevel {

    private SdkLevel() {
    }

    public static boolean atLeast(int level) {
        // The check is inclusive: atLeast(21) is true on API 21 itself.
        return Build.VERSION.SDK_INT >= level;
    }
}
