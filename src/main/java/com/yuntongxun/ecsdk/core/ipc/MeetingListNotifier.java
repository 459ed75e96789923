/*
 * Captures a serial number, a status and a list of ECMeeting, and delivers them to
 * onMembersChanged of each meeting service callback it notifies. The list is stored and passed by
 * reference, not copied.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

final class MeetingListNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    final List<ECMeeting> meetings;

    MeetingListNotifier(MeetingEventBroadcaster owner, int serialNum, int status, List<ECMeeting> meetings) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
        this.meetings = meetings;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onMembersChanged(serialNum, status, meetings);
    }
}
