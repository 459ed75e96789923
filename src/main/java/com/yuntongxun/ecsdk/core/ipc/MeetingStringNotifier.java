/*
 * Captures a serial number, a status and a meeting number, and delivers them to onMeetingInfo of
 * each meeting service callback it notifies. The final fields keep every listener's values
 * identical.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MeetingStringNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    final String meetingNo;

    MeetingStringNotifier(MeetingEventBroadcaster owner, int serialNum, int status, String meetingNo) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onMeetingInfo(serialNum, status, meetingNo);
    }
}
