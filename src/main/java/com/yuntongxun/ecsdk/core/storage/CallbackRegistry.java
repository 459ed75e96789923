/*
 * Keeps a process-wide table from request serial numbers to the listener and data waiting for the
 * reply, plus one timeout handler per serial. A request registers its entry only when it was
 * accepted. The reply side takes the entry out, polling briefly if it is not there yet. Timeouts
 * are scheduled and cancelled by the same serial. All state sits in one lazily created instance,
 * reached through static methods.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.DelayedHandler;

public class CallbackRegistry {

    /**
     * Bundles what a reply handler needs: an optional tag, an optional payload and the listener to
     * notify. Each shorter constructor leaves the other field null.
     */
    public static final class CallbackEntry {
        public String tag;
        public Object payload;
        public SdkListener listener;

        public CallbackEntry(
                final Object payload, final SdkListener listener) {
            this(null, payload, listener);
        }

        public CallbackEntry(
                final String tag, final SdkListener listener) {
            this(tag, null, listener);
        }

        public CallbackEntry(
                final String tag, final Object payload,
                final SdkListener listener) {
            this.tag = tag;
            this.payload = payload;
            this.listener = listener;
        }
    }

    /**
     * The initial capacity of 100 is only a sizing hint; the SparseArray grows past it.
     */
    protected final SparseArray<CallbackEntry> callbacks = new SparseArray<CallbackEntry>(100);
    SparseArray<DelayedHandler> delayedHandlers = new SparseArray<DelayedHandler>();

    static final String TAG = Logger.getTag(CallbackRegistry.class);

    private static CallbackRegistry instance;

    private CallbackRegistry() {
    }

    static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public static CallbackEntry getCallback(int serial) {
        return takeCallback(serial, true);
    }

    /**
     * Polls at most 11 times, one try for each count from 0 to 10, so a missing serial blocks the
     * calling thread about 3.3 seconds before returning null. With delete true the entry is
     * removed, so a second take of the same serial finds nothing.
     */
    public static CallbackEntry takeCallback(int serial, boolean delete) {
        int count = 0;
        // wait up to 11 * 300ms for the callback to be registered
        while (count <= 10 && getInstance().callbacks.indexOfKey(serial) < 0) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException pE) {
                // The interrupt is logged and the loop keeps waiting. The thread's interrupted
                // flag stays cleared after this.
                pE.printStackTrace();
            }
            count++;
            Logger.trace(TAG, "[getServiceCallback] retry: " + count);
        }
        CallbackEntry entry = getInstance().callbacks.get(serial);
        if (entry != null) {
            if (delete) {
                getInstance().callbacks.delete(serial);
            }
            Logger.trace(TAG, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d", serial, entry.listener, callbackCount());
        } else {
            Logger.error(TAG, "[getServiceCallback] error:serialNumber :" + serial);
        }
        return entry;
    }

    /**
     * Does nothing if the registry was never created, so it does not create the instance just to
     * clear it.
     */
    public static void clear() {
        if (instance == null) {
            return;
        }
        instance.callbacks.clear();
        if (instance.delayedHandlers != null) {
            instance.delayedHandlers.clear();
        }
    }

    private static int callbackCount() {
        return getInstance().callbacks.size();
    }

    /**
     * Rejected results store nothing and return false, so the caller still owns the entry. A
     * serial already present is overwritten.
     */
    public static boolean putCallback(final CcpResult result, final CallbackEntry entry) {
        if (result.isSuccess()) {
            getInstance().callbacks.put(result.getSerialNumber(), entry);
            Logger.trace(TAG, "[putServiceCallback] serialNumber :" + result.getSerialNumber() + " , after size :" + callbackCount());
            return true;
        }
        return false;
    }

    public static boolean register(final CcpResult result, final CallbackEntry entry) {
        return putCallback(result, entry);
    }

    /**
     * Returns false when no handler is registered for the serial. Otherwise it cancels the handler
     * and drops it, so a repeat call returns false.
     */
    public static boolean cancelDelayed(int serial) {
        if (getInstance().delayedHandlers == null || getInstance().delayedHandlers.indexOfKey(serial) < 0) {
            Logger.verbose(TAG, "del delay fail serialNum %d", serial);
            return false;
        }
        DelayedHandler handler = getInstance().delayedHandlers.get(serial);
        Logger.verbose(TAG, "del delay serialNum %d handler %s ", serial, handler);
        if (handler != null) {
            handler.cancel();
        }
        getInstance().delayedHandlers.delete(serial);
        return true;
    }

    /**
     * The handler fires the TimeoutTask after 10 seconds unless cancelDelayed runs first. put
     * replaces any handler already in the map under the same serial.
     */
    public static void scheduleDelayed(final int senum) {
        DelayedHandler delayedHandler = new DelayedHandler(new TimeoutTask(senum));
        getInstance().delayedHandlers.put(senum, delayedHandler);
        Logger.verbose(TAG, "set time handler serialNum %d , keys count %d", senum, getInstance().delayedHandlers.size());
        delayedHandler.schedule(10000L);
    }
}
