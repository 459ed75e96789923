/*
 * ConnectManager posts this Runnable as its disconnect timeout. When run, it performs a full
 * logout through onLogout(true) and logs any exception instead of letting it escape.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.log.Logger;

final class LogoutTask implements Runnable {
    final ConnectManager manager;

    LogoutTask(ConnectManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void run() {
        try {
            this.manager.onLogout(true);
        } catch (Exception e) {
            Logger.error(ConnectManager.TAG, e, "get Exception on disconnect.onLogout()");
        }
    }
}
