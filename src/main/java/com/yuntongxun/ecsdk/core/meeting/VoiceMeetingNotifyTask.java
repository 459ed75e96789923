/*
 * Passes one voice meeting message to the hub's meeting listener when the posted Runnable runs.
 * Because the listener is looked up again at run time, clearing it after posting leads to an error
 * log instead of a call.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

final class VoiceMeetingNotifyTask implements Runnable {

    final MeetingNoticeDispatcher owner;
    final ECVoiceMeetingMsg msg;

    VoiceMeetingNotifyTask(MeetingNoticeDispatcher owner, ECVoiceMeetingMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if(owner.owner.meetingListener == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui fail , cb null");
        } else {
            owner.owner.meetingListener.onReceiveVoiceMeetingMsg(msg);
            Logger.d(MeetingNotifyHub.TAG, "notify ui success");
        }
    }
}
