/*
 * Disconnects the native link and then reports a logout to ConnectManager; any exception is logged
 * rather than thrown, so it never escapes to the thread running the task.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Delayed logout posted by ConnectManager.scheduleLogout: drops the link and the account.
 */
final class ConnectTimeoutTask implements Runnable {
    final ConnectManager manager;

    ConnectTimeoutTask(ConnectManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void run() {
        try {
            NativeInterface.disConnectToCCP();
            // Runs only after the disconnect returns; if disConnectToCCP throws, onLogout is
            // skipped.
            this.manager.onLogout(true);
        } catch (Exception e) {
            Logger.error(ConnectManager.TAG, e, "get Exception on scheduled logout");
        }
    }
}
