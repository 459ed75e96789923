/*
 * Delivers a call-events notification to the owner's call listener on whatever thread runs it,
 * which VoipCallbackForwarder arranges to be the UI thread.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final CallEvents events;

    CallEventsRunnable(VoipCallbackForwarder forwarder, CallEvents events) {
        this.forwarder = forwarder;
        this.events = events;
    }

    @Override public final void run() {
        // The listener is read again at run time, so one cleared after posting is skipped with an
        // error log; a null events object is passed on as null instead of being converted.
        if (!VoipCallbackForwarder.isCallbackMissing(forwarder.owner.callListener)) {
            forwarder.owner.callListener.onCallEvents(events != null ? events.toCallEvents() : null);
            Logger.debug(VoIPManager.TAG, "notify ui success");
        }
    }

}
