/*
 * Carries a changed video ratio to the hub's meeting listener once the posted Runnable runs.
 * MeetingNoticeDispatcher posts this task without checking the listener, so the null check here is
 * the only guard.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger;

final class VideoRatioChangedTask implements Runnable {

    final MeetingNoticeDispatcher owner;
    final VideoRatio ratio;

    VideoRatioChangedTask(MeetingNoticeDispatcher owner, VideoRatio ratio) {
        this.owner = owner;
        this.ratio = ratio;
    }

    @Override
    public final void run() {
        if(owner.owner.meetingListener == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui fail , cb null");
        } else {
            owner.owner.meetingListener.onVideoRatioChanged(ratio);
            Logger.d(MeetingNotifyHub.TAG, "notify ui success");
        }
    }
}
