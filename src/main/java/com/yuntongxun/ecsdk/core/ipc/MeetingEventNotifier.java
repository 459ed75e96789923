/*
 * Captures a serial number and a status, and delivers them to onOperationDone of each meeting
 * service callback it notifies. It is the plainest meeting result, with no payload beyond the
 * status.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MeetingEventNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    MeetingEventNotifier(MeetingEventBroadcaster owner, int serialNum, int status) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onOperationDone(serialNum, status);
    }
}
