/*
 * A Runnable that holds the status of a speak/listen setting together with the CallbackRegistry
 * entry of the request, and reports the status and the entry's tag to an
 * OnSetMemberSpeakListenListener.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Delivers the result of a speak/listen setting on the UI thread.
 */
final class SetMemberSpeakListenTask implements Runnable {

    final MeetingCallbackDispatcher owner;
    final ECMeetingManager.OnSetMemberSpeakListenListener listener;
    final int status;
    final CallbackRegistry.CallbackEntry entry;

    SetMemberSpeakListenTask(MeetingCallbackDispatcher owner, ECMeetingManager.OnSetMemberSpeakListenListener listener, int status, CallbackRegistry.CallbackEntry entry) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.entry = entry;
    }

    @Override
    public final void run() {
        // Only the entry's tag reaches the listener. Both the listener and the entry must be
        // non-null, otherwise a NullPointerException is thrown before anything is logged.
        listener.onSetMemberSpeakListenResult(StringHelper2.buildError(status), entry.tag);
        Logger.d(MeetingNotifyHub.TAG, "notify ui success");
    }
}
