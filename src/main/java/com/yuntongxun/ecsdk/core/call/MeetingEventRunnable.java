/*
 * When run, asks the meeting service to stop the video from one member of a meeting and logs the
 * service's return code. The empty second argument is passed on unchanged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * A member left a video meeting: stops the video requested from that member.
 */
final class MeetingEventRunnable implements Runnable {

    final MeetingServiceImpl session;
    final String meetingNo;
    final String account;

    MeetingEventRunnable(MeetingServiceImpl session, String meetingNo, String account) {
        this.session = session;
        this.meetingNo = meetingNo;
        this.account = account;
    }

    @Override
    public final void run() {
        int ret = session.stopMemberVideo(meetingNo, "", account);
        Logger.debug(MeetingServiceImpl.LOG_TAG, "stop member video meetingNo %s , account %s , ret %d", meetingNo, account, ret);
    }
}
