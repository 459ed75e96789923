/*
 * A Runnable that holds the result of listing meetings, a status code and a list of ECMeeting, and
 * hands both to an OnListAllMeetingsListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * Delivers the meeting list on the UI thread.
 */
final class ListAllMeetingsTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnListAllMeetingsListener listener;
    final int status;
    final List<ECMeeting> meetings;

    ListAllMeetingsTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnListAllMeetingsListener listener, int status, List<ECMeeting> meetings) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        // The list is stored by reference, so the listener sees any change made to it before the
        // task runs.
        this.meetings = meetings;
    }

    @Override
    public final void run() {
        // The status goes through StringHelper2.buildError. The listener must be non-null, and the
        // success line is logged only after it returns normally.
        listener.onListAllMeetings(StringHelper2.buildError(status), meetings);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
