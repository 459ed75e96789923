/*
 * Receives the results of meeting operations through the MeetingServiceCallback stub and forwards
 * each one to the listener the caller registered. Most methods look up the CallbackRegistry entry
 * for the serial number and require its listener to be the type that method expects. They then
 * cast it and post a matching task with ECHandlerHelper.postRunnOnUI. A missing entry or a
 * listener of the wrong type is logged and dropped. onStreamChanged instead reads one of two
 * listeners kept on the owning MeetingNotifyHub.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

 final class MeetingCallbackDispatcher extends MeetingServiceCallback.Stub {

    /**
     * The hub whose request and cancel video listeners onStreamChanged reads.
     */
    final MeetingNotifyHub owner;

    MeetingCallbackDispatcher(final MeetingNotifyHub owner) {
        this.owner = owner;
    }

    /**
     * Called after posting, so it logs that the task was queued, not that the listener ran.
     */
    private static void notifyUiSuccess(int serialNumber) {
        Logger.d(MeetingNotifyHub.TAG, "notify UI success serialNum %s", serialNumber);
    }

    @Override
    public final void onOperationDone(final int serialNum, int status) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        // A null entry and a listener of another type take the same error path. Only an
        // OnSetMemberSpeakListenListener is accepted.
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnSetMemberSpeakListenListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        final ECMeetingManager.OnSetMemberSpeakListenListener cb = (ECMeetingManager.OnSetMemberSpeakListenListener) callback.listener;
        // Unlike the other methods, this one hands the whole registry entry to the task along with
        // the status. The listener is called only when the posted task runs.
        ECHandlerHelper.postRunnOnUI(new SetMemberSpeakListenTask(this, cb, status, callback));
    }

    @Override
    public final void onQueryResult(final int serialNum, int status, final QueryResult result) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnQueryMeetingMembersListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        // A null result leaves data null, so the task receives null rather than an empty list.
        List data = null;
        if(result != null) {
            data = result.getList();
        }
        final ECMeetingManager.OnQueryMeetingMembersListener cb = (ECMeetingManager.OnQueryMeetingMembersListener) callback.listener;
        // Uses the same listener type as onMemberQuery, but delivers through
        // QueryMeetingMembersTask instead of MemberQueryResultTask.
        ECHandlerHelper.postRunnOnUI(new QueryMeetingMembersTask(this, cb, status, data));
    }

    @Override
    public final void onMeetingInfo(int serialNum, int status, String meetingNo) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnCreateOrJoinMeetingListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        final ECMeetingManager.OnCreateOrJoinMeetingListener cb = (ECMeetingManager.OnCreateOrJoinMeetingListener) callback.listener;
        // Create or join results carry the meeting number. notifyUiSuccess runs only on this path,
        // never after an error return.
        ECHandlerHelper.postRunnOnUI(new CreateOrJoinMeetingTask(this, cb, status, meetingNo));
        notifyUiSuccess(serialNum);
    }

    @Override
    public final void onMembersChanged(int serialNum, int status, List<ECMeeting> meetings) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnListAllMeetingsListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        final ECMeetingManager.OnListAllMeetingsListener cb = (ECMeetingManager.OnListAllMeetingsListener) callback.listener;
        // The meetings list is passed on exactly as received, with no null check.
        ECHandlerHelper.postRunnOnUI(new ListAllMeetingsTask(this, cb, status, meetings));
    }

    @Override
    public final void onMuteChanged(int serialNum, int status, boolean isOpenOrClosed) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        // The status and the open or closed flag go to the self video listener. This error log
        // does not print the entry, even when the entry exists with the wrong type.
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnSelfVideoFrameChangedListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback null");
            return;
        }

        // 本地视频画面显示的动作
        final ECMeetingManager.OnSelfVideoFrameChangedListener cb = (ECMeetingManager.OnSelfVideoFrameChangedListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new SelfVideoFrameChangedTask(this, cb, isOpenOrClosed, status));
    }

    @Override
    public final void onSpeakingChanged(int serialNum, int reason, boolean inSpeaking, String meeting) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);


        // Either mic listener type passes this first check; the flag must then agree with that
        // type.
        if(callback == null || (
                !(callback.listener instanceof ECMeetingManager.OnControlMicInInterPhoneListener)
                && !(callback.listener instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener)
            )
        ) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback null");
            return;
        }

        // When inSpeaking is true, the control listener is required, and it gets the meeting id as
        // well as the reason.
        if(inSpeaking && (callback.listener instanceof ECMeetingManager.OnControlMicInInterPhoneListener)) {
            final ECMeetingManager.OnControlMicInInterPhoneListener cb = (ECMeetingManager.OnControlMicInInterPhoneListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new ControlMicTask(this, cb, reason, meeting));
            notifyUiSuccess(serialNum);
            return;
        }

        // release

        if(!inSpeaking && (callback.listener instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener)) {
            // When inSpeaking is false, the release listener is required, and it gets only the
            // reason. A control listener with false, or a release listener with true, reaches the
            // error log below and posts no task.
            final ECMeetingManager.OnReleaseMicInInterPhoneListener cb = (ECMeetingManager.OnReleaseMicInInterPhoneListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new ReleaseMicTask(this, cb, reason));
            notifyUiSuccess(serialNum);
            return;
        }
        Logger.e(MeetingNotifyHub.TAG, "notify UI error serialNum %s", serialNum);
    }

    @Override
    public final void onStreamChanged(int reason, boolean isSelfStreamId, final String streamId, final String meetingNo) {
        // Stream events are not tied to a serial number. The flag chooses between the request
        // and the cancel listener held by the hub.
        ECMeetingManager.OnMemberVideoFrameChangedListener cb = isSelfStreamId ? owner.requestMemberVideoListener : owner.cancelMemberVideoListener;
        if(cb == null) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback null");
            return;
        }
        // The flag also goes to the task, together with the reason, stream id and meeting number.
        ECHandlerHelper.postRunnOnUI(new MemberVideoFrameChangedTask(this, cb, isSelfStreamId, reason, streamId, meetingNo));
    }

    @Override
    public final void onMemberQuery(int serialNum, int status, QueryResult result) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnQueryMeetingMembersListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        // As in onQueryResult, a null result passes null data on to the task.
        List data = null;
        if(result != null) {
            data = result.getList();
        }
        final ECMeetingManager.OnQueryMeetingMembersListener cb = (ECMeetingManager.OnQueryMeetingMembersListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new MemberQueryResultTask(this, cb, status, data));
    }

    @Override
    public final void onMeetingError(int serialNum, int status, String meetingNo) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnDeleteMeetingListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        // Only an OnDeleteMeetingListener entry is served here; it receives the status and meeting
        // number through DeleteMeetingTask.
        final ECMeetingManager.OnDeleteMeetingListener cb = (ECMeetingManager.OnDeleteMeetingListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new DeleteMeetingTask(this, cb, status, meetingNo));
        notifyUiSuccess(serialNum);
    }

    @Override
    public final void onMeetingState(int serialNum, int status, String meetingNo) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        // State results are served only to OnInviteMembersJoinToMeetingListener entries, through
        // InviteMembersTask.
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnInviteMembersJoinToMeetingListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        final ECMeetingManager.OnInviteMembersJoinToMeetingListener cb = (ECMeetingManager.OnInviteMembersJoinToMeetingListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new InviteMembersTask(this, cb, status, meetingNo));
        notifyUiSuccess(serialNum);
    }

    @Override
    public final void onMeetingNotify(int serialNum, int status, String meetingNo) {
        CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNum);
        // Notify results are served only to OnRemoveMemberFromMeetingListener entries, through
        // RemoveMemberTask.
        if(callback == null || !(callback.listener instanceof ECMeetingManager.OnRemoveMemberFromMeetingListener)) {
            Logger.e(MeetingNotifyHub.TAG, "notify ui error , callback %s ", callback);
            return;
        }
        final ECMeetingManager.OnRemoveMemberFromMeetingListener cb = (ECMeetingManager.OnRemoveMemberFromMeetingListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new RemoveMemberTask(this, cb, status, meetingNo));
        notifyUiSuccess(serialNum);
    }
}
