/*
 * Listener list shared by the stores. Registration ignores null and duplicates, and notifyChanged
 * calls each listener in registration order on the caller's thread.
 */
package com.yuntongxun.ecsdk.core.storage2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a store and tells each of them about a change.
 */
public abstract class BaseStore implements StoreNotifier {

    /**
     * Copy-on-write, so a listener may register or unregister during a notification. The loop
     * keeps iterating over the list as it was when the loop began.
     */
    private final CopyOnWriteArrayList<OnNotifyChangeListener> listeners = new CopyOnWriteArrayList<OnNotifyChangeListener>();

    @Override
    public final void registerNotifier(OnNotifyChangeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public final void unregisterNotifier(OnNotifyChangeListener listener) {
        listeners.remove(listener);
    }

    public final void notifyChanged() {
        // The no-argument form passes a null event, so listeners must accept null.
        notifyChanged(null);
    }

    @Override
    public final void notifyChanged(String event) {
        for (OnNotifyChangeListener listener : listeners) {
            listener.onNotifyChange(event);
        }
    }
}
