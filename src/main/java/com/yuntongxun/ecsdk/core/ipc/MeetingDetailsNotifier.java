/*
 * Captures a stream change (a reason, whether the stream is the caller's own, the stream id and
 * the meeting number) and delivers it to onStreamChanged. Unlike the other meeting notifiers, it
 * carries no serial number.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MeetingDetailsNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int reason;

    final boolean isSelf;

    final String streamId;

    final String meetingNo;

    MeetingDetailsNotifier(MeetingEventBroadcaster owner, int reason, boolean isSelf, String streamId, String meetingNo) {
        this.owner = owner;
        this.reason = reason;
        this.isSelf = isSelf;
        this.streamId = streamId;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onStreamChanged(reason, isSelf, streamId, meetingNo);
    }
}
