/*
 * Keeps one process-wide message version, backed by the logged-in account's preferences whenever
 * an app context exists.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.connect.ConfigUtils;

/**
 * Highest message version the account has received, kept in the preferences of the account logged in.
 */
public final class VersionStorage {

    private static final String KEY = "sdk_msg_version";

    private static VersionStorage instance;

    /**
     * -1 until the first read or write; returned as it is when there is no app context.
     */
    private int version = -1;

    private VersionStorage() {
    }

    public static synchronized VersionStorage getInstance() {
        if (instance == null) {
            instance = new VersionStorage();
        }
        return instance;
    }

    public synchronized int getVersion() {
        if (ConfigUtils.getAppContext() != null) {
            // With a context, the stored value is re-read on each call, and it is 0 if never
            // written.
            version = ConfigUtils.getLoginPrefs().getInt(KEY, 0);
        }
        return version;
    }

    public synchronized void putVersion(int ver) {
        this.version = ver;
        if (ConfigUtils.getAppContext() != null) {
            // apply writes asynchronously, while the in-memory value changes at once.
            ConfigUtils.getLoginPrefs().edit().putInt(KEY, ver).apply();
        }
    }
}
