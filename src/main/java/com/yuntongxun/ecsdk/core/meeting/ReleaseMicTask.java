/*
 * A Runnable that holds only the status code of releasing the intercom mic and reports it to an
 * OnReleaseMicInInterPhoneListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of releasing the intercom mic on the UI thread.
 */
final class ReleaseMicTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnReleaseMicInInterPhoneListener listener;
    final int status;

    ReleaseMicTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnReleaseMicInInterPhoneListener listener, int status) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError turns the status into the callback's only argument. The
        // listener must be non-null, and logging follows only a normal return.
        listener.onReleaseMicState(StringHelper2.buildError(status));
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
