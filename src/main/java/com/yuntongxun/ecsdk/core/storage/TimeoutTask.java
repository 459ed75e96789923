/*
 * Runnable scheduled for one request's serial number. When it runs, it takes the request's entry
 * out of the registry's callbacks and its handler out of delayedHandlers, then logs the entry.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Drops the pending request of a serial number that got no answer in time.
 */
final class TimeoutTask implements Runnable {

    final int serialNumber;

    TimeoutTask(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public final void run() {
        // Read before the delete only so that it can be logged. It is null when nothing is pending
        // under that number.
        CallbackRegistry.CallbackEntry entry = CallbackRegistry.getInstance().callbacks.get(serialNumber);
        CallbackRegistry.getInstance().callbacks.delete(serialNumber);
        CallbackRegistry.getInstance().delayedHandlers.delete(serialNumber);
        Logger.error(CallbackRegistry.TAG, "request timeout serialNum %d , entry %s", serialNumber, entry);
    }
}
