/*
 * Holds process-wide SDK settings: a static map of free key/value strings set by the app, guarded
 * by the class lock, and a log switch that forwards to Logger. ServerEnvironment names the two
 * server environments.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.HashMap;

/**
 * Process-wide switches of the SDK core: the server environment, the log and free key/value
 * settings handed down by the app.
 */
public class CoreController {

    public enum ServerEnvironment {
        PRODUCE, SANDBOX
    }

    private static final HashMap<String, String> keyValues = new HashMap<String, String>();

    public static synchronized void setKeyValue(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value removes the key, so getKeyValue then answers null, as for a key never set;
        // a null key is ignored.
        if (value == null) {
            keyValues.remove(key);
        } else {
            keyValues.put(key, value);
        }
    }

    public static synchronized String getKeyValue(String key) {
        return keyValues.get(key);
    }

    public static void setLogEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }
}
