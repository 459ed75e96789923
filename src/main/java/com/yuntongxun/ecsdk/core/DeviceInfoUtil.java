/*
 * Builds a JSON description of this device from Build fields, and tells whether stored text
 * matches it.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Build;

import com.yuntongxun.ecsdk.core.util.StringHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description of this device as it is sent to the server.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os", "Android " + Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // Gives an empty string if building the JSON fails.
            return "";
        }
        return json.toString();
    }

    /**
     * Null for an empty text, otherwise whether it describes this device.
     */
    public static Boolean isValid(String deviceInfo) {
        if (StringHelper2.isNullOrEmpty(deviceInfo)) {
            return null;
        }
        // The text must match exactly, so any change in the Build values, such as an OS update,
        // makes a stored description compare false.
        return Boolean.valueOf(deviceInfo.equals(getDeviceInfo()));
    }
}
