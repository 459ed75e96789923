/*
 * Adapts a MediaManager to the Callback2 interface, so callers polling check() learn whether its
 * recording flag is set.
 */
package com.yuntongxun.ecsdk.core.media;

/**
 * Reports whether the owning {@link MediaManager} is currently recording.
 */
final class ForwardingListener implements com.yuntongxun.ecsdk.core.util.callback.Callback2 {

    ForwardingListener(final MediaManager owner) {
        this.owner = owner;
    }

    final MediaManager owner;

    @Override
    public final boolean check() {

        return owner.recording;
    }
}
