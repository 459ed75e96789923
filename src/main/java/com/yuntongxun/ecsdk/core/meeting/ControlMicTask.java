/*
 * A Runnable that holds the outcome of an intercom mic request, a status code and a member, and
 * reports them to an OnControlMicInInterPhoneListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of taking the intercom mic on the UI thread.
 */
final class ControlMicTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnControlMicInInterPhoneListener listener;
    final int status;
    final String member;

    ControlMicTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnControlMicInInterPhoneListener listener, int status, String member) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.member = member;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError turns the status into the listener's error argument. The
        // listener must be non-null, and the success line is logged only if the callback returns
        // without throwing.
        listener.onControlMicState(StringHelper2.buildError(status), member);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
