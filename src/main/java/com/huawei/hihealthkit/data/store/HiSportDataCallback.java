/*
 * Mirrors the methods of ISportDataCallback but carries no binder types and throws no
 * RemoteException.
 */
package com.huawei.hihealthkit.data.store;

import android.os.Bundle;

/**
 * Callback of the real-time sport data: the result of registering, then each data change.
 */
public interface HiSportDataCallback {
    void onResult(int resultCode);

    void onDataChanged(int state, Bundle bundle);
}
