/*
 * A Runnable that holds the outcome of inviting members to a meeting, a status code and a meeting
 * number, and reports them to an OnInviteMembersJoinToMeetingListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of inviting members on the UI thread.
 */
final class InviteMembersTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnInviteMembersJoinToMeetingListener listener;
    final int status;
    final String meetingNo;

    InviteMembersTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnInviteMembersJoinToMeetingListener listener, int status, String meetingNo) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError turns the status into the listener's error argument. The
        // listener must be non-null, and the log line follows only a callback that returns
        // normally.
        listener.onInviteMembersJoinToMeeting(StringHelper2.buildError(status), meetingNo);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
