/*
 * Contract for stores that report changes: listeners register and unregister, and are told of each
 * change through onNotifyChange with an event string.
 */
package com.yuntongxun.ecsdk.core.storage2;

/**
 * A store whose changes listeners can follow.
 */
public interface StoreNotifier {

    interface OnNotifyChangeListener {
        /**
         * BaseStore passes null here when no event is named.
         */
        void onNotifyChange(String event);
    }

    void registerNotifier(OnNotifyChangeListener listener);

    void unregisterNotifier(OnNotifyChangeListener listener);

    void notifyChanged(String event);
}
