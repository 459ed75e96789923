/*
 * Defines the callbacks the meeting service uses to report back, each reached through one notifier
 * class in this package, and a Stub base that ties an implementation to its descriptor so a binder
 * can be mapped back to it.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * Binder callback of the meeting service: the result of each request, matched by serial number.
 */
public interface MeetingServiceCallback extends IInterface {

    /**
     * Reached through MeetingEventNotifier. It carries only the serial number and status of a
     * finished request.
     */
    void onOperationDone(int serialNum, int status) throws RemoteException;

    /**
     * Reached through MeetingQueryResultNotifier. The same argument shape as onMemberQuery, but
     * reached by a different notifier.
     */
    void onQueryResult(int serialNum, int status, QueryResult result) throws RemoteException;

    /**
     * Reached through MeetingStringNotifier. It shares its signature with onMeetingError,
     * onMeetingState and onMeetingNotify, so the method chosen is what tells them apart.
     */
    void onMeetingInfo(int serialNum, int status, String meetingNo) throws RemoteException;

    /**
     * Reached through MeetingListNotifier, which passes its list by reference.
     */
    void onMembersChanged(int serialNum, int status, List<ECMeeting> meetings) throws RemoteException;

    /**
     * Reached through MeetingFlagNotifier. The boolean is the notifier's flag field.
     */
    void onMuteChanged(int serialNum, int status, boolean isOpenOrClosed) throws RemoteException;

    /**
     * Reached through MeetingFlagTextNotifier. The second argument is that notifier's status
     * field, which arrives here as reason.
     */
    void onSpeakingChanged(int serialNum, int reason, boolean inSpeaking, String meetingNo) throws RemoteException;

    /**
     * The only callback without a serial number. It is reached through MeetingDetailsNotifier, and
     * the boolean tells whether the stream id is the receiver's own.
     */
    void onStreamChanged(int reason, boolean isSelfStreamId, String streamId, String meetingNo) throws RemoteException;

    /**
     * Reached through MeetingQueryErrorNotifier.
     */
    void onMemberQuery(int serialNum, int status, QueryResult result) throws RemoteException;

    /**
     * Reached through MeetingErrorNotifier.
     */
    void onMeetingError(int serialNum, int status, String meetingNo) throws RemoteException;

    /**
     * Reached through MeetingUpdateNotifier.
     */
    void onMeetingState(int serialNum, int status, String meetingNo) throws RemoteException;

    /**
     * Reached through MeetingRemovedNotifier.
     */
    void onMeetingNotify(int serialNum, int status, String meetingNo) throws RemoteException;

    abstract class Stub extends Binder implements MeetingServiceCallback {

        /**
         * Used both when attaching and when querying the local interface. The two must match for
         * asInterface to succeed.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MeetingServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder, or one without a matching local MeetingServiceCallback, gives null,
            // since only same-process implementations are resolved.
            return local instanceof MeetingServiceCallback ? (MeetingServiceCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
