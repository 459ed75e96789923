/*
 * Handles the account an automatic login restores: it clears ConnectManager.needsReset whatever
 * changed says, then writes the uin to setting 16 and to account storage, as AuthResultCallback
 * does.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

/**
 * Opens the storage of the account an automatic login restores; its token is kept.
 */
final class AutoConnectCallback implements UserAccountProvider.AccountCallback {
    final ConnectManager manager;

    AutoConnectCallback(ConnectManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void onAccountSet(int uin, boolean changed) {
        // Clearing without looking at changed also cancels any reset that an earlier login
        // requested.
        this.manager.needsReset = false;
        SystemInfoStore.getInstance().put(16, uin);
        StorageManager.getAccountStorage().setUin(uin);
    }
}
