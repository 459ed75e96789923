/*
 * Relays meeting callbacks to a meeting service: a status change for the service's own meeting
 * makes the service exit it, and an event about a member of a multi-video meeting is handed to the
 * service; member changes are only logged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.meeting.MeetingSession;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

final class MeetingListener implements MeetingSession.MeetingCallback {
	final MeetingServiceImpl session;

	MeetingListener(MeetingServiceImpl session) {
		this.session = session;
	}

	@Override
	public final void onMeetingStatusChanged(String meetingNo, ECMeetingManager.ECMeetingType type) {
		// Only the meeting the service currently holds may end it; a missing number or one naming
		// another meeting is logged and ignored, so a stale callback cannot tear down the active
		// meeting.
		if (StringHelper2.isNullOrEmpty(meetingNo) || !meetingNo.equals(this.session.callId)) {
			Logger.debug(MeetingServiceImpl.LOG_TAG, "meeting over error meetingNo %s , mInnerMeetingNumber %s", meetingNo, this.session.callId);
			return;
		}

		this.session.exitMeeting(type);
		Logger.debug(MeetingServiceImpl.LOG_TAG, "meeting over meetingNo %s , type %s", meetingNo, type);
	}

	@Override
	public final void onMeetingMemberChanged(String meetingNo, String account, ECMeetingManager.ECMeetingType type) {
		if (StringHelper2.isNullOrEmpty(meetingNo) || StringHelper2.isNullOrEmpty(account) || type != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger.verbose(MeetingServiceImpl.LOG_TAG, "don't need initViewCaptureView account %s meetingType %s", account, type);
		} else {
			Logger.debug(MeetingServiceImpl.LOG_TAG, "init capture view %s ", account);
		}
	}

	@Override
	public final void onMeetingEventReceived(String meetingNo, String account, ECMeetingManager.ECMeetingType type) {
		// Meeting number, account and a multi-video type are all required; other meeting types get
		// no per-member handling.
		if (StringHelper2.isNullOrEmpty(meetingNo) || StringHelper2.isNullOrEmpty(account) || type != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger.verbose(MeetingServiceImpl.LOG_TAG, "don't need releaseViewCaptureView account %s meetingType %s", account, type);
		} else {
			Logger.debug(MeetingServiceImpl.LOG_TAG, "release capture Render %s ", account);
			this.session.handleMeetingEvent(meetingNo, account);
		}
	}
}
