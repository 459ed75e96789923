/*
 * Mirrors the methods of IRealTimeDataCallback but carries no binder types.
 */
package com.huawei.hihealthkit.data.store;

/**
 * Listener of a real-time reading: the result of starting or stopping it, then each change.
 */
public interface HiRealTimeListener {
    void onResult(int state);

    void onChange(int resultCode, String value);
}
