/*
 * Gives a per-installation id. The first call that has an app context reads the id from the
 * sdk_device preferences, or makes a random UUID and stores it there; later calls return the
 * cached copy. The device tag is rebuilt from Build fields on each call.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.yuntongxun.ecsdk.booter.SdkConfig;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;

import java.util.UUID;

/**
 * Identity of this installation: a random id made once and kept, and the device tag the server
 * shows for it.
 */
public final class DeviceIdentity {

    private static String deviceId;

    private DeviceIdentity() {
    }

    /**
     * Synchronized so that two first callers cannot each make and store a different id.
     */
    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = ConfigUtils.getAppContext();
        if (context == null) {
            // Without a context the random id is neither cached nor stored, so each such call gets
            // a new one.
            return UUID.randomUUID().toString();
        }
        SharedPreferences prefs = context.getSharedPreferences("sdk_device", SdkConfig.getPrefsMode());
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background, and the in-memory copy is returned at once.
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getDeviceTag() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
