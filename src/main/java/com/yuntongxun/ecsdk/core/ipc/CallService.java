/*
 * Declares the meeting Binder interface: create, join, list, delete and exit meetings, invite and
 * remove members, control speaking, microphone, video and publishing, and register callbacks. Most
 * requests return a String, while the two member-video requests return an int and exitMeeting
 * returns a boolean. MeetingServiceStub provides the Binder plumbing: the constructor registers
 * the object under DESCRIPTOR, asInterface resolves only a same-process object, and asBinder
 * returns the stub itself.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.MeetingParams;

/**
 * Binder contract of the meeting service. Requests answer with a result string carrying a serial
 * number; their results reach the registered MeetingServiceCallback.
 */
public interface CallService extends IInterface {

    String createMultiMeeting(MeetingParams params, String meetingType) throws RemoteException;

    int getMemberCount(String member) throws RemoteException;

    String joinMeeting(String meetingNo, String password, String meetingType) throws RemoteException;

    String queryMeetingMembers(String meetingNo, String meetingType) throws RemoteException;

    void setMeetingListener(MeetingMessageCallback callback) throws RemoteException;

    void setCallback(MeetingServiceCallback callback) throws RemoteException;

    void removeCallback(MeetingServiceCallback callback) throws RemoteException;

    String setMemberSpeakListen(String member, int type, String meetingNo, int meetingType, boolean isVoip) throws RemoteException;

    int requestMemberVideo(String meetingNo, String password, String member, String ip, int port) throws RemoteException;

    int cancelMemberVideo(String meetingNo, String password, String member) throws RemoteException;

    String deleteMultiMeeting(String meetingType, String meetingNo) throws RemoteException;

    String inviteMembers(String meetingNo, String[] members, boolean isLandingCall) throws RemoteException;

    String inviteMembersWithParams(String meetingNo, String[] members, boolean isLandingCall, String displayName,
                                   String meetingName, String sid) throws RemoteException;

    String controlMic(boolean controlMic, String meetingNo) throws RemoteException;

    String removeMember(String meetingType, String meetingNo, String member, boolean isVoip) throws RemoteException;

    String listAllMeetings(String keywords, String meetingType) throws RemoteException;

    String createInterPhoneMeeting(String[] members, int toneMode) throws RemoteException;

    String publishSelfVideo(boolean publish, String meetingNo) throws RemoteException;

    boolean exitMeeting(String meetingType) throws RemoteException;

    abstract class MeetingServiceStub extends Binder implements CallService {

        /**
         * The constructor and asInterface both use this constant, so registration and lookup
         * always match.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.ipc.CallService";

        public MeetingServiceStub() {
            // Without this registration queryLocalInterface would return null and asInterface
            // would never find the stub.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object bound in this process, or null for a binder of another process.
         */
        public static CallService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process gives null here, and the instanceof test also returns
            // null for any object that is not a CallService rather than throwing on the cast.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CallService ? (CallService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is the Binder itself.
            return this;
        }
    }
}
