/*
 * A Runnable that holds the outcome of creating or joining a meeting, a status code and a meeting
 * number, and passes both to an OnCreateOrJoinMeetingListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of creating or joining a meeting on the UI thread.
 */
final class CreateOrJoinMeetingTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnCreateOrJoinMeetingListener listener;
    final int status;
    final String meetingNo;

    CreateOrJoinMeetingTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnCreateOrJoinMeetingListener listener, int status, String meetingNo) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError turns the status into the listener's error argument. The
        // listener must be non-null, and the success line is logged only after the callback
        // returns normally.
        listener.onCreateOrJoinMeeting(StringHelper2.buildError(status), meetingNo);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
