/*
 * A Runnable that holds the outcome of dismissing a meeting, a status code and a meeting number,
 * and reports them to an OnDeleteMeetingListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of dismissing a meeting on the UI thread.
 */
final class DeleteMeetingTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnDeleteMeetingListener listener;
    final int status;
    final String meetingNo;

    DeleteMeetingTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnDeleteMeetingListener listener, int status, String meetingNo) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void run() {
        // The status goes through StringHelper2.buildError first. A null listener throws
        // NullPointerException here, and the success line is logged only if the callback returns
        // normally.
        listener.onMeetingDismiss(StringHelper2.buildError(status), meetingNo);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
