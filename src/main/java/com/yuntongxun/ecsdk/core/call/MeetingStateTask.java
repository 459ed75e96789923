/*
 * Applies a state and result code to a meeting service: states 4 and 5 pass the code on, state 6
 * tears the meeting down, and other states do nothing.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.userdata.UserData;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;

final class MeetingStateTask implements Runnable {
	final int code;
	final MeetingServiceImpl session;
	final int state;

	MeetingStateTask(MeetingServiceImpl meetingService, int state, int code) {
		this.session = meetingService;
		this.state = state;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (this.state) {
		case 4:
		case 5:
			// A serial number of -1 marks that none is stored; then neither the result nor the
			// pending commands are passed on.
			if (this.session.serialNumber != -1) {
				this.session.handleIncomingCall(this.session.serialNumber, this.code, this.session.callId);
				this.session.notifyPendingCommands();
			}
			// Any code other than 200 also resumes the service call, even when no serial number
			// was stored.
			if (code != 200) {
				this.session.resumeServiceCall();
			}
			return;
		case 6:
			boolean result = UserData.removeConfPassword();
			Logger.debug(MeetingServiceImpl.LOG_TAG, "del meeting secret key result %b", result);
			MeetingServiceImpl.dispatchMeetingMessages(this.session);
			MeetingServiceImpl.detachCallStateDelegate(this.session);
			this.session.clearPendingCommands();
			this.session.stopCallTimer();
			this.session.stopHealthMonitor();
			int ret = IMeetingNativeInterface.releaseVideoConference();
			Logger.debug(MeetingServiceImpl.LOG_TAG, "release meeting ret %d ", ret);
			return;
		}
	}
}
