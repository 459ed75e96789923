/*
 * Handles the account set by a login: it marks ConnectManager for a reset when the account
 * changed, then writes the uin to setting 16 and points account storage at it.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

/**
 * Opens the storage of the account a login applies. A different account than before also gets
 * its stored token cleared by the next connect.
 */
final class AuthResultCallback implements UserAccountProvider.AccountCallback {
    final ConnectManager manager;

    AuthResultCallback(ConnectManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void onAccountSet(int uin, boolean changed) {
        // An unchanged account leaves needsReset as it was, so a reset still pending from an
        // earlier change is kept.
        if (changed) {
            this.manager.needsReset = true;
        }
        // setting 16 holds the uin StorageManager restores
        SystemInfoStore.getInstance().put(16, uin);
        StorageManager.getAccountStorage().setUin(uin);
    }
}
