/*
 * Receives meeting notices and video ratio changes through the MeetingMessageCallback stub and
 * turns each one into a task posted with ECHandlerHelper.postRunnOnUI. For a notice, the meeting
 * type string decides which message class the content is cast to and which task carries it. That
 * task then calls the hub's meeting listener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.ipc.MeetingMessageCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * 通知相关的到UI
 */
final class MeetingNoticeDispatcher extends MeetingMessageCallback.MeetingMessageCallbackStub {

    final MeetingNotifyHub owner;

    MeetingNoticeDispatcher(final MeetingNotifyHub owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoRatioChanged(VideoRatio videoRatio) {
        ECHandlerHelper.postRunnOnUI(new VideoRatioChangedTask(this, videoRatio));
    }

    @Override
    public final void onMeetingNotice(final String meetingType, NoticeEntry data) {
        // The listener is checked here and checked again inside each task, because the task reads
        // it from the hub once more when it runs.
        if(owner.meetingListener == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui fail , cb null");
            return ;
        }
        // An empty type is rejected here. A non-empty type must be an exact ECMeetingType constant
        // name, such as "MEETING_INTERCOM", because valueOf throws IllegalArgumentException
        // otherwise.
        if(StringHelper2.isNullOrNil(meetingType)) {
            Logger.e(MeetingNotifyHub.TAG, "meeting type null");
            return ;
        }

        // 会议类型
        ECMeetingManager.ECMeetingType type = ECMeetingManager.ECMeetingType.valueOf(meetingType);
        // 获取通知体
        if(type == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            // Only the intercom, multi voice and multi video types are handled; any other type
            // drops the notice without a log. The content must be of the matching message class,
            // or the cast throws.
            ECInterPhoneMeetingMsg msg = (ECInterPhoneMeetingMsg) data.getContent();
            ECHandlerHelper.postRunnOnUI(new InterPhoneMeetingNotifyTask(this, msg));
        } else if (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            ECVoiceMeetingMsg msg = (ECVoiceMeetingMsg) data.getContent();
            ECHandlerHelper.postRunnOnUI(new VoiceMeetingNotifyTask(this, msg));
        } else if (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
            ECVideoMeetingMsg msg = (ECVideoMeetingMsg) data.getContent();
            ECHandlerHelper.postRunnOnUI(new VideoMeetingNotifyTask(this, msg));
        }
    }
}
