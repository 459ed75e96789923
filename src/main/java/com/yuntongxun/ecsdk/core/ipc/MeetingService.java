/*
 * Exposes meeting operations over binder. Most calls normalize their string arguments with
 * StringHelper2.normalize, turn type strings into ECMeetingType, and forward to
 * MeetingServiceImpl: either the instance set by setMeetingManager or its static methods. Clients
 * join the listener list through setCallback. The broadcaster given to the manager in
 * setMeetingManager reaches that list through the static instance field. setMeetingManager must
 * run before the instance-forwarding calls, and release kills the list and clears the instance.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.call.MeetingServiceImpl;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * 会议功能业务
 */
public class MeetingService extends CallService.MeetingServiceStub {

    /**
     * MeetingEventBroadcaster logs under this tag too.
     */
    final static String TAG = Logger.getTag(MeetingService.class);

    /**
     * Set by each constructor and cleared by release; MeetingEventBroadcaster reads callbacks
     * through it.
     */
    protected static MeetingService instance;

    /**
     * Static and shared: it resolves the listener list through instance on each event, so the
     * newest MeetingService receives all deliveries.
     */
    private final static MeetingServiceCallback broadcaster = new MeetingEventBroadcaster();

    final RemoteCallbackList<MeetingServiceCallback> callbacks =
            new RemoteCallbackList<MeetingServiceCallback>();

    protected MeetingServiceImpl meetingManager;

    public MeetingService() {
        instance = this;
    }

    /**
     * With null, the manager field is cleared and no callback is set, and the instance-forwarding
     * methods then fail with NullPointerException.
     */
    public final void setMeetingManager(MeetingServiceImpl meetingManager) {
        this.meetingManager = meetingManager;
        if (meetingManager != null) {
            meetingManager.setServiceCallback(broadcaster);
        }
    }

    /**
     * Kills the list first so no listener stays registered, releases the manager, then clears
     * instance so broadcasts stop.
     */
    public final void release() {
        if (callbacks != null) {
            callbacks.kill();
        }
        if (meetingManager != null) {
            meetingManager.release();
        }
        instance = null;
    }

    @Override
    public final String createMultiMeeting(MeetingParams params, String meetingType) {
        // meetingType must be an exact ECMeetingType constant name, or valueOf throws
        // IllegalArgumentException; this holds for every valueOf call in this class.
        return meetingManager.createMultiMeeting(params,
                ECMeetingManager.ECMeetingType.valueOf(meetingType));
    }

    @Override
    public final int getMemberCount(String member) {
        // Static call, so it does not need setMeetingManager.
        return MeetingServiceImpl.resetVideoMeetingAccount(member);
    }

    @Override
    public final String joinMeeting(String meetingRoom, String srcMember, String meetingType) {
        meetingRoom = StringHelper2.normalize(meetingRoom);
        srcMember = StringHelper2.normalize(srcMember);
        return meetingManager.joinMeeting(meetingRoom, srcMember,
                ECMeetingManager.ECMeetingType.valueOf(meetingType));
    }

    @Override
    public final String queryMeetingMembers(String meetingRoom, String srcMeetingNo) {
        meetingRoom = StringHelper2.normalize(meetingRoom);
        return meetingManager.queryMeetingMembers(meetingRoom,
                ECMeetingManager.ECMeetingType.valueOf(srcMeetingNo));
    }

    @Override
    public final void setMeetingListener(MeetingMessageCallback callback) {
        // The callback goes to the manager, not into callbacks, so broadcasts do not reach it.
        meetingManager.setVideoRatioCallback(callback);
    }

    @Override
    public final void setCallback(MeetingServiceCallback callback) {
        // After release has killed the list, RemoteCallbackList ignores new registrations.
        callbacks.register(callback);
    }

    /**
     * One delivery step that MeetingEventBroadcaster.broadcast runs against each listener.
     */
    interface MeetingListenerAction {
        void notifyListener(MeetingServiceCallback callback) throws RemoteException;
    }

    @Override
    public final void removeCallback(MeetingServiceCallback callback) {
        callbacks.unregister(callback);
    }

    @Override
    public final String setMemberSpeakListen(String meetingRoom, int sequenceNumber, String audioParam, int audioSources, boolean autoAudio) {
        // meetingRoom is passed without normalize here.
        return MeetingServiceImpl.setMemberSpeakListen(meetingRoom, sequenceNumber, audioParam, audioSources, autoAudio);
    }

    @Override
    public final int requestMemberVideo(String userNumber, String videoType, String call, String userConfNo, int resolution) {
        userNumber = StringHelper2.normalize(userNumber);
        videoType = StringHelper2.normalize(videoType);
        call = StringHelper2.normalize(call);
        userConfNo = StringHelper2.normalize(userConfNo);
        return MeetingServiceImpl.requestMemberVideo(userNumber, videoType, call, userConfNo, resolution);
    }

    @Override
    public final int cancelMemberVideo(String auth, String nickname, String userType) {
        auth = StringHelper2.normalize(auth);
        nickname = StringHelper2.normalize(nickname);
        userType = StringHelper2.normalize(userType);
        return meetingManager.stopMemberVideo(auth, nickname, userType);
    }

    @Override
    public final String deleteMultiMeeting(String srcMeetingNo, String meetingRoom) {
        meetingRoom = StringHelper2.normalize(meetingRoom);
        return meetingManager.dismissMeeting(meetingRoom,
                ECMeetingManager.ECMeetingType.valueOf(srcMeetingNo));
    }

    @Override
    public final String inviteMembers(String meetingRoom, String[] userNumbers, boolean confirm) {
        String meetingNumber = StringHelper2.normalize(meetingRoom);
        return MeetingServiceImpl.inviteMembersToMeeting(meetingNumber, userNumbers, confirm);
    }

    @Override
    public final String inviteMembersWithParams(String meetingRoom, String[] userNumbers,
                                                 boolean confirm, String displayName, String meetingName, String sigId) {
        String meetingNumber = StringHelper2.normalize(meetingRoom);
        return MeetingServiceImpl.inviteMembersToMeetingWithCredentials(meetingNumber, userNumbers, confirm, displayName, meetingName, sigId);
    }

    @Override
    public final String controlMic(boolean mute, String meetingId) {
        String src = StringHelper2.normalize(meetingId);
        return meetingManager.controlInterphoneMic(mute, src);
    }

    @Override
    public final String removeMember(String userNumber, String srcMeetingNo, String srcMember, boolean webMtg) {
        srcMember = StringHelper2.normalize(srcMember);
        srcMeetingNo = StringHelper2.normalize(srcMeetingNo);
        return meetingManager.deleteMeetingMember(srcMeetingNo, ECMeetingManager.ECMeetingType.valueOf(userNumber), srcMember, webMtg);
    }

    @Override
    public final String listAllMeetings(String userNumber, String userName) {
        userNumber = StringHelper2.normalize(userNumber);
        return meetingManager.queryMeetings(userNumber, ECMeetingManager.ECMeetingType.valueOf(userName));
    }

    @Override
    public final String createInterPhoneMeeting(String[] members, int type) {
        return meetingManager.createInterphoneMeeting(members, type);
    }

    @Override
    public final String publishSelfVideo(boolean flag, String setSpeaker) {
        return MeetingServiceImpl.obtainVideo(flag, StringHelper2.normalize(setSpeaker));
    }

    @Override
    public final boolean exitMeeting(String mtgType) {
        return meetingManager.exitMeeting(ECMeetingManager.ECMeetingType.valueOf(mtgType));
    }
}
