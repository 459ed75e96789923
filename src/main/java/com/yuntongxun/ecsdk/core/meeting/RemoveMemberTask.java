/*
 * A Runnable that holds the outcome of removing a member from a meeting, a status code and a
 * member, and reports them to an OnRemoveMemberFromMeetingListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of removing a member on the UI thread.
 */
final class RemoveMemberTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnRemoveMemberFromMeetingListener listener;
    final int status;
    final String member;

    RemoveMemberTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnRemoveMemberFromMeetingListener listener, int status, String member) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.member = member;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError converts the status before the call. The listener must be
        // non-null, and the success line is logged only if the callback returns normally.
        listener.onRemoveMemberFromMeeting(StringHelper2.buildError(status), member);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
