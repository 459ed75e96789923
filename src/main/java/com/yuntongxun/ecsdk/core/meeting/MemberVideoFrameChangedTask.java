/*
 * A Runnable that holds the result of requesting or cancelling a member's video, as a request
 * flag, a status code, a meeting number and an account, and reports them to an
 * OnMemberVideoFrameChangedListener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers a member video request or cancel result on the UI thread.
 */
final class MemberVideoFrameChangedTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnMemberVideoFrameChangedListener listener;
    final boolean request;
    final int status;
    final String meetingNo;
    final String account;

    MemberVideoFrameChangedTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnMemberVideoFrameChangedListener listener, boolean request, int status, String meetingNo, String account) {
        this.owner = owner;
        this.listener = listener;
        this.request = request;
        this.status = status;
        this.meetingNo = meetingNo;
        this.account = account;
    }

    @Override
    public final void run() {
        // The callback takes the account before the meeting number, the reverse of the
        // constructor's order, so swapping them here would mix the two up. The listener must be
        // non-null.
        listener.onMemberVideoFrameChanged(request, StringHelper2.buildError(status), account, meetingNo);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
