/*
 * A Runnable that holds whether the local video was being published, plus a status code, and
 * reports both to an OnSelfVideoFrameChangedListener when run.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the publish state of the local video on the UI thread.
 */
final class SelfVideoFrameChangedTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnSelfVideoFrameChangedListener listener;
    final boolean publish;
    final int status;

    SelfVideoFrameChangedTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnSelfVideoFrameChangedListener listener, boolean publish, int status) {
        this.owner = owner;
        this.listener = listener;
        this.publish = publish;
        this.status = status;
    }

    @Override
    public final void run() {
        // The publish flag goes first and the converted status second. The listener must be
        // non-null, and the success line is logged only after the callback returns normally.
        listener.onSelfVideoFrameChanged(publish, StringHelper2.buildError(status));
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
