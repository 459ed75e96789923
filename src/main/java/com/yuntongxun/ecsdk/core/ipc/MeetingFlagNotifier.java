/*
 * Captures a serial number, a status and a boolean flag, and delivers them to onMuteChanged of
 * each meeting service callback it notifies. The flag is passed in the parameter the callback
 * names isOpenOrClosed.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MeetingFlagNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    final boolean flag;

    MeetingFlagNotifier(MeetingEventBroadcaster owner, int serialNum, int status, boolean flag) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
        this.flag = flag;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onMuteChanged(serialNum, status, flag);
    }
}
