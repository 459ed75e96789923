/*
 * Hands one video meeting message to the hub's meeting listener when the posted Runnable runs. The
 * listener is read at run time, not when the task is built, so a listener cleared in between only
 * logs an error.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;

final class VideoMeetingNotifyTask implements Runnable {

    final MeetingNoticeDispatcher owner;
    final ECVideoMeetingMsg msg;

    VideoMeetingNotifyTask(MeetingNoticeDispatcher owner, ECVideoMeetingMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if(owner.owner.meetingListener == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui fail , cb null");
        } else {
            owner.owner.meetingListener.onReceiveVideoMeetingMsg(msg);
            Logger.d(MeetingNotifyHub.TAG, "notify ui success");
        }
    }
}
