/*
 * Delivers one parsed intercom meeting message to the hub's meeting listener from a posted
 * Runnable. The listener is read when run executes, not when the task is built, so a listener
 * cleared after posting only produces an error log.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;

final class InterPhoneMeetingNotifyTask implements Runnable {

    final MeetingNoticeDispatcher owner;
    final ECInterPhoneMeetingMsg msg;

    InterPhoneMeetingNotifyTask(MeetingNoticeDispatcher owner, ECInterPhoneMeetingMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if(owner.owner.meetingListener == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui fail , cb null");
        } else {
            owner.owner.meetingListener.onReceiveInterPhoneMeetingMsg(msg);
            Logger.d(MeetingNotifyHub.TAG, "notify ui success");
        }
    }
}
