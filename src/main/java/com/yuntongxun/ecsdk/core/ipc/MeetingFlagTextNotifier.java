/*
 * Captures a serial number, a status, a boolean flag and a meeting number, and delivers them to
 * onSpeakingChanged. The status fills the parameter the callback names reason, and the flag fills
 * inSpeaking.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

final class MeetingFlagTextNotifier implements MeetingService.MeetingListenerAction {

    final MeetingEventBroadcaster owner;

    final int serialNum;

    final int status;

    final boolean flag;

    final String meetingNo;

    MeetingFlagTextNotifier(MeetingEventBroadcaster owner, int serialNum, int status, boolean flag, String meetingNo) {
        this.owner = owner;
        this.serialNum = serialNum;
        this.status = status;
        this.flag = flag;
        this.meetingNo = meetingNo;
    }

    @Override
    public final void notifyListener(MeetingServiceCallback callback) throws RemoteException {
        callback.onSpeakingChanged(serialNum, status, flag, meetingNo);
    }
}
