/*
 * Captures a serial number, a status and a QueryResult, and delivers them to onMemberQuery of each
 * meeting service callback it notifies. The result object is passed by reference, so every
 * listener sees the same instance.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

final class MeetingQueryErrorNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    final QueryResult result;

    MeetingQueryErrorNotifier(MeetingEventBroadcaster owner, int serialNum, int status, QueryResult result) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
        this.result = result;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onMemberQuery(serialNum, status, result);
    }
}
