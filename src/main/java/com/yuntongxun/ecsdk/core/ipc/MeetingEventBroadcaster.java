/*
 * Fans meeting events out to every remote MeetingServiceCallback. Each event method wraps its
 * arguments in a notifier object and hands it to broadcast, which applies it to each registered
 * listener in turn. The list belongs to the current MeetingService and is fetched on every event,
 * so events are dropped while none exists. broadcast is synchronized because a RemoteCallbackList
 * allows only one open broadcast at a time.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

final class MeetingEventBroadcaster extends MeetingServiceCallback.Stub {


    /**
     * A listener that throws RemoteException or RuntimeException is logged and skipped, so one
     * failing client does not stop delivery to the rest. finishBroadcast in finally closes the
     * broadcast on every path.
     */
    private synchronized void broadcast(
            MeetingService.MeetingListenerAction action) {

        RemoteCallbackList<MeetingServiceCallback> list = configCallbackList();

        if (null == list) {
            return;
        }

        final int n = list.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    action.notifyListener(list.getBroadcastItem(i));
                } catch (RemoteException e) {
                    Logger.errorWithException(MeetingService.TAG, e, "Caught RuntimeException in broadcast", e);
                } catch (RuntimeException e) {
                    Logger.errorWithException(MeetingService.TAG, e, "Caught RuntimeException in broadcast", e);
                }
            }
        } finally {
            list.finishBroadcast();
        }

    }

    /**
     * Returns null before any MeetingService is constructed and after release clears the instance.
     */
    final static RemoteCallbackList<MeetingServiceCallback> configCallbackList() {
        RemoteCallbackList<MeetingServiceCallback> list = null;
        if (MeetingService.instance != null) {
            list = MeetingService.instance.callbacks;
        }

        return list;
    }

    @Override
    public final void onOperationDone(int result, int event) {
        // Each event builds a fresh notifier that captures its arguments, so the same values go to
        // every listener.
        broadcast(new MeetingEventNotifier(this, result, event));
    }

    @Override
    public final void onMeetingInfo(int userCount, int resultCode,
            final String data) {
        broadcast(new MeetingStringNotifier(this, userCount, resultCode, data));
    }

    @Override
    public final void onMeetingError(int userCount, int resultCode,
            final String error) {
        broadcast(new MeetingErrorNotifier(this, userCount, resultCode, error));
    }

    @Override
    public final void onMeetingState(int method, int userCount,
            String members) {
        broadcast(new MeetingUpdateNotifier(this, method, userCount, members));
    }

    @Override
    public final void onMeetingNotify(int cancelMeeting, int memberType, String step) {
        broadcast(new MeetingRemovedNotifier(this, cancelMeeting, memberType, step));
    }

    @Override
    public final void onMembersChanged(int location, int type, List<ECMeeting> obj) {
        broadcast(new MeetingListNotifier(this, location, type, obj));
    }

    @Override
    public final void onQueryResult(int reason, int sdkInfo, QueryResult queryResult) {
        broadcast(new MeetingQueryResultNotifier(this, reason, sdkInfo, queryResult));
    }

    @Override
    public final void onMemberQuery(int reason, int sdkInfo, QueryResult queryResult) {
        // Same argument shape as onQueryResult, but delivered through MeetingQueryErrorNotifier.
        broadcast(new MeetingQueryErrorNotifier(this, reason, sdkInfo, queryResult));
    }

    @Override
    public final void onSpeakingChanged(int type, int status, boolean isTo, String text) {
        broadcast(new MeetingFlagTextNotifier(this, type, status, isTo, text));
    }

    @Override
    public final void onMuteChanged(int result, int accountSize, boolean valid) {
        broadcast(new MeetingFlagNotifier(this, result, accountSize, valid));
    }

    @Override
    public final void onStreamChanged(int status, boolean error, String data, String create) {
        broadcast(new MeetingDetailsNotifier(this, status, error, data, create));
    }

}
