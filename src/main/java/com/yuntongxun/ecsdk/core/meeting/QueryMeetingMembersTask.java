/*
 * A Runnable that holds a status code and a raw List of meeting members and passes them to an
 * OnQueryMeetingMembersListener when run, the same way MemberQueryResultTask does.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import java.util.List;

/**
 * Delivers the members of a meeting on the UI thread.
 */
final class QueryMeetingMembersTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnQueryMeetingMembersListener listener;
    final int status;
    final List members;

    QueryMeetingMembersTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnQueryMeetingMembersListener listener, int status, List members) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.members = members;
    }

    @Override
    public final void run() {
        // StringHelper2.buildError converts the status, and the list is passed on unchanged. The
        // listener must be non-null, and the log line follows only a normal return.
        listener.onQueryMeetingMembers(StringHelper2.buildError(status), members);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
