/*
 * Implements the meeting manager by forwarding each request to a CallService, whose calls can
 * throw RemoteException. Most asynchronous methods share one path. They check the arguments and
 * answer the listener at once on bad input, call the service, wrap its return with
 * CcpResult.fromValue and pass it, with a CallbackEntry, to CallbackRegistry.register; only if
 * register refuses does the listener get the result's error code right away. The constructor gives
 * the service one dispatcher built on this instance, setOnMeetingListener gives it another, and
 * release detaches both. Member video requests instead keep their listener in a field, bind a view
 * and return a code directly.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.os.RemoteException;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoipAccount;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.core.call.VoIPManager;
import com.yuntongxun.ecsdk.core.ipc.CallService;
import com.yuntongxun.ecsdk.core.ipc.MeetingMessageCallback;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * 多方会议相关操作
 */
public class MeetingNotifyHub implements ECMeetingManager {

    /**
     * Log tag shared by every message in this class, including those from the static hasListener.
     */
    static final String TAG = Logger.getTag(MeetingNotifyHub.class);

    /**
     * The application's meeting event listener. It is set by setOnMeetingListener and cleared by
     * release, so it is null before the first set and after release.
     */
    protected OnMeetingListener meetingListener;

    /**
     * Dispatcher built on this instance and registered with the service in the constructor.
     * release removes it by the same reference, so it must stay one object for the life of this
     * class, which final guarantees.
     */
    protected final MeetingServiceCallback meetingServiceCallback;

    /**
     * Second dispatcher, handed to the service only when setOnMeetingListener is called. release
     * replaces it on the service with null.
     */
    protected final MeetingMessageCallback meetingEventListener;

    /**
     * Listeners from the most recent member video request and cancel. They are kept here rather
     * than in CallbackRegistry, so each call overwrites the previous one and only one of each is
     * held at a time. release sets both to null.
     */
    OnMemberVideoFrameChangedListener requestMemberVideoListener;
    OnMemberVideoFrameChangedListener cancelMemberVideoListener;

    /**
     * VoIP manager obtained by casting the SDK's call manager. It is used to test video support
     * and to bind and refresh render views for an account.
     */
    private VoIPManager callController;
    /**
     * Target of every request. release detaches the callbacks and sets this to null, so requests
     * belong before release.
     */
    protected CallService meetingService;

    /**
     * Both dispatchers are created before the null check, but an IllegalArgumentException still
     * stops construction when meetingService is null. A RemoteException from setCallback is only
     * logged, so the object is still built even though the service then has no callback
     * registered.
     */
    public MeetingNotifyHub(SdkCore sdk, CallService meetingService) {
        this.meetingServiceCallback = new MeetingCallbackDispatcher(this);
        this.meetingEventListener = new MeetingNoticeDispatcher(this);
        // The cast requires the SDK's call manager to be a VoIPManager; any other type raises
        // ClassCastException here.
        this.callController = (VoIPManager) sdk.getCallManager();
        this.meetingService = meetingService;
        if(meetingService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }
        try {
            // Registers the dispatcher built around this instance; release later removes this same
            // reference.
            this.meetingService.setCallback(meetingServiceCallback);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException setCallback ");
        }
    }

    /**
     * Shared body of publishing and cancelling self video: open selects the boolean sent to
     * publishSelfVideo. An empty meeting number is reported with 170002 before any service call,
     * and a RemoteException is reported with 170013. A null listener is only logged by
     * hasListener, never called.
     */
    private void toggleSelfVideoFrame(boolean open, String meetingNo, OnSelfVideoFrameChangedListener listener) {
        int errorCode;
        if(StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "obtain self Video frame error , meetingNo %s ", meetingNo);
            if(hasListener(listener)) {
                listener.onSelfVideoFrameChanged(true, StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"));
            }
            return;
        }

        try{
            // The service receives true to publish and false to cancel, together with the meeting
            // number.
            CcpResult result = CcpResult.fromValue(open ? meetingService.publishSelfVideo(true, meetingNo) : meetingService.publishSelfVideo(false, meetingNo));

            // The entry pairs the meeting number with the listener. When register accepts the
            // result, the method returns here and reports nothing itself.
            if(CallbackRegistry.register(result,
                    new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "publish self video success serialNumber %d ", result.getSerialNumber());
                return;
            }
            // Reached only when register refuses the result; its error code goes to the listener
            // below.
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
            // 170013 is the code this class reports for every RemoteException from the service.
            errorCode = 170013;
        }

        if(hasListener(listener)) {
            listener.onSelfVideoFrameChanged(true, StringHelper2.buildError(errorCode));
        }
    }

    /**
     * Only a multi video meeting can be refused, and only when callController reports no video
     * support. Every other type, including null, gives false, because the test is a reference
     * comparison.
     */
    private boolean isVideoNotSupported(final ECMeetingType type) {
        if(type == ECMeetingType.MEETING_MULTI_VIDEO && !callController.isVideoSupported()) {
            return true;
        }
        return false;
    }

    /**
     * Guard used before each listener callback. A null listener is logged and skipped instead of
     * throwing, so callers may pass null when they don't need a result.
     */
    private static boolean hasListener(SdkListener listener) {
        if(listener == null) {
            Logger.error(TAG, "notify ui error , listener null");
            return false;
        }
        return true;
    }

    /**
     * Chooses the binding by view kind: an ECOpenGlView goes to bindGlDisplayView after a cast,
     * and any other View goes to bindDisplayView. Both are followed by refreshRender for the same
     * account. Returns false only when callController is null.
     */
    private boolean bindDisplayView(final String account, final View displayView) {
        if(callController == null) {
            Logger.error(TAG, "CallController null");
            return false;
        }
        if(ECOpenGlView.isOpenGlView(displayView)) {
            callController.bindGlDisplayView(account, (ECOpenGlView) displayView);
        } else {
            callController.bindDisplayView(account, displayView);
        }

        callController.refreshRender(account);
        return true;
    }



    /**
     * 释放资源回收
     */
    public final void release() {
        // Detaches this instance from the service: removes the constructor's callback, clears the
        // meeting listener given by setOnMeetingListener and drops the service reference, so a
        // second release skips this block. If removeCallback throws, meetingService stays set and
        // a later release tries again. The listener fields below are cleared either way.
        try {
            if(meetingService != null) {
                meetingService.removeCallback(meetingServiceCallback);
                meetingService.setMeetingListener((MeetingMessageCallback) null);
                meetingService = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        requestMemberVideoListener = null;
        cancelMemberVideoListener = null;
        meetingListener = null;
    }

    /******************************
     *       Hook ECMeetingManager    *
     ******************************/

    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener) {
        // Same path as publishing, with open set to false.
        toggleSelfVideoFrame(false, meetingNo, listener);
    }

    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo,
                                                      String meetingPwd,
                                                      String account,
                                                      OnMemberVideoFrameChangedListener listener) {
        // Unlike the listener-based methods, this returns a code. It returns -1 when account or
        // meeting number is empty, without storing or calling the listener; 170013 on a
        // RemoteException; and otherwise the service's own return value. The password is not
        // checked.
        int errorCode = -1;
        if(StringHelper2.isEmpty(account) || StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ",
                    meetingNo, meetingPwd, account);
            return errorCode;
        }
        try {
            // Stored before the remote call, so the field holds this listener even if the call
            // throws. It replaces any listener from an earlier cancel.
            cancelMemberVideoListener = listener;
            errorCode = meetingService.cancelMemberVideo(meetingNo, meetingPwd, account);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            errorCode = 170013;
        }

        return errorCode;
    }

    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener) {
        // Asks for the microphone with controlMic(true); releaseMicInInterPhoneMeeting sends
        // false. An empty meeting number is reported with 170002 and a null meeting number, while
        // failures after the check pass the meeting number back.
        int errorCode;
        if(StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if(hasListener(listener)) {
                listener.onControlMicState(StringHelper2.buildError(170002), null);
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.controlMic(true, meetingNo));
            // The entry keeps the meeting number with the listener.
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "control inter phone mic success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on controlMicInInterPhoneMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onControlMicState(StringHelper2.buildError(errorCode), meetingNo);
        }
    }

    @Override
    public void createInterPhoneMeeting(String[] members, ECCreateMeetingParams.ToneModeInterPhone toneMode, OnCreateOrJoinMeetingListener listener) {
        int errorCode;
        // Only a null array is refused; an empty array is still sent to the service.
        if(members == null) {
            Logger.error(TAG, "create Inter phone error ,members null ");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildErrorWithMessage(170002, "会议成员为空"), null);
            }
            return;
        }
        try {
            // The tone mode is sent as its ordinal plus one, so the first declared
            // ToneModeInterPhone constant becomes 1 and the second becomes 2. toneMode must be
            // non-null, since ordinal() is called on it.
            CcpResult result = CcpResult.fromValue(meetingService.createInterPhoneMeeting(members, toneMode.ordinal() + 1));
            // The entry carries the fixed type MEETING_INTERCOM, as no meeting number is among the
            // arguments.
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger.debug(TAG, "create inter phone success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on createInterPhoneMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onCreateOrJoinMeeting(StringHelper2.buildError(errorCode), null);
        }
    }

    @Override
    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {
        int errorCode;
        if(members == null) {
            Logger.error(TAG, "create Inter phone error ,members null ");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildErrorWithMessage(170002, "会议成员为空"), null);
            }
            return;
        }
        try {
            // The fixed 2 is the value the other overload sends for the ToneModeInterPhone
            // constant at ordinal 1.
            CcpResult result = CcpResult.fromValue(meetingService.createInterPhoneMeeting(members, 2));
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger.debug(TAG, "create inter phone success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on createInterPhoneMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onCreateOrJoinMeeting(StringHelper2.buildError(errorCode), null);
        }
    }

    @Override
    public void createMultiMeetingByType(ECMeetingManager.ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        // The checks run in order: null params gives 170002, then a video meeting without video
        // support gives 171005, each before any service call.
        int errorCode;
        if(params == null) {
            Logger.error(TAG, "create meeting error, params null");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildError(170002), null);
            }
            return;
        }
        if(isVideoNotSupported(meetingType)) {
            Logger.error(TAG, "create meeting error, not support video");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildError(171005), null);
            }
            return;
        }
        // Converts the caller's params. When no tone mode was set, ONLY_BACKGROUND is filled in
        // before the request is sent.
        final MeetingParams meetingParams = MeetingParams.from(params);
        if(meetingParams.getToneMode() == null) {
            meetingParams.setToneMode(ECMeetingManager.ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
        }
        try {
            // The type travels by enum name; for example, MEETING_MULTI_VIDEO is sent as the
            // string "MEETING_MULTI_VIDEO".
            CcpResult result = CcpResult.fromValue(meetingService.createMultiMeeting(meetingParams, meetingType.name()));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(
                    meetingType, listener))) {
                Logger.debug(TAG, "create multi success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on createMultiMeetingByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onCreateOrJoinMeeting(StringHelper2.buildError(errorCode), null);
        }
    }

    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
                                         OnDeleteMeetingListener listener) {
        int errorCode;
        // Needs both a type and a non-empty meeting number; otherwise the listener gets 170002
        // along with the meeting number that was given.
        if(meetingType == null || StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s",
                    meetingNo, meetingType);
            if(hasListener(listener)) {
                listener.onMeetingDismiss(StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"), meetingNo);
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.deleteMultiMeeting(meetingType.name(), meetingNo));

            // The entry stores the number and the type together with the listener.
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo,
                    meetingType, listener))) {
                Logger.debug(TAG, "del multi meeting success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on deleteMultiMeetingByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onMeetingDismiss(StringHelper2.buildError(errorCode), meetingNo);
        }
    }

    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        if(meetingType == null) {
            Logger.error(TAG, "exit meeting error,meetingType null");
            return false;
        }

        boolean sendSuccess = false;
        try {
            sendSuccess = meetingService.exitMeeting(meetingType.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on exitMeeting");
        }
        return sendSuccess;
    }


    @Override
    public void inviteMembersJoinToMeeting(String meetMembers, String[] meetingType, boolean meetingNo,
                                           OnInviteMembersJoinToMeetingListener listener) {
        int errorCode;
        // Refuses with 170002 when meetMembers is empty or the array is null; the boolean is
        // forwarded unchecked. meetMembers is also what the listener gets back and what the
        // CallbackEntry stores.
        if(StringHelper2.isEmpty(meetMembers) || meetingType == null) {
            Logger.error(TAG, "invite meeting member error, meetingNo %s , members %s",
                    meetMembers, meetingType);
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringHelper2.buildError(170002), meetMembers);
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.inviteMembers(meetMembers, meetingType, meetingNo));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetMembers,
                    listener))) {
                Logger.debug(TAG, "invite members success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onInviteMembersJoinToMeeting(StringHelper2.buildError(errorCode), meetMembers);
        }
    }

    @Override
    public void inviteMembersJoinToMeeting(String meetMembers, String[] callType, boolean isMuted,
                                           String meetingName, String meetingPwd, String meetingNo,
                                           OnInviteMembersJoinToMeetingListener listener) {
        int errorCode;
        // Checks only meetMembers and callType, as the shorter overload does. isMuted,
        // meetingName, meetingPwd and meetingNo go to inviteMembersWithParams unchecked, so they
        // may be empty or null.
        if(StringHelper2.isEmpty(meetMembers) || callType == null) {
            Logger.error(TAG, "invite meeting member error, meetingNo %s , members %s",
                    meetMembers, callType);
            if(hasListener(listener)) {
                listener.onInviteMembersJoinToMeeting(StringHelper2.buildError(170002), meetMembers);
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.inviteMembersWithParams(meetMembers, callType, isMuted,
                    meetingName, meetingPwd, meetingNo));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetMembers,
                    listener))) {
                Logger.debug(TAG, "invite members success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onInviteMembersJoinToMeeting(StringHelper2.buildError(errorCode), meetMembers);
        }
    }

    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean isSpeak,
                                                OnInviteMembersJoinToMeetingListener listener) {
        // Passes meetingNo as the first argument, members as the array and isSpeak as the boolean
        // of the four-argument overload. The checks there therefore apply: an empty meetingNo or a
        // null members array gives 170002.
        inviteMembersJoinToMeeting(meetingNo, members, isSpeak, listener);
    }

    @Override
    public void joinMeetingByType(String meetingNo, String meetingPwd, ECMeetingType meetingType,
                                  OnCreateOrJoinMeetingListener listener) {
        int errorCode;
        // Same two-stage check as creation: a missing number or type gives 170002, then a video
        // meeting without video support gives 171005. The password is forwarded as given.
        if(StringHelper2.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "join meeting error, meetingNo %s , meetingType %s",
                    meetingNo, meetingType);
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildError(170002), null);
            }
            return;
        }
        if(isVideoNotSupported(meetingType)) {
            Logger.error(TAG, "join meeting error, not support video");
            if(hasListener(listener)) {
                listener.onCreateOrJoinMeeting(StringHelper2.buildError(171005), null);
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.joinMeeting(meetingNo,
                    meetingPwd, meetingType.name()));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo,
                    meetingType, listener))) {
                Logger.debug(TAG, "join multi success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on joinMeetingByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            // On every failure the listener gets null as its second argument.
            listener.onCreateOrJoinMeeting(StringHelper2.buildError(errorCode), null);
        }
    }


    @Override
    public void listAllMultiMeetingsByType(String account, ECMeetingType meetingType,
                                           OnListAllMeetingsListener<? extends ECMeeting> listener) {
        int errorCode;
        // Only the type is required; account is forwarded unchecked and may be empty. Failures
        // pass null as the meeting list.
        if(meetingType == null) {
            Logger.error(TAG, "query meetings error,meetingType null");
            if(hasListener(listener)) {
                listener.onListAllMeetings(StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"), null);
            }
            return;
        }

        try {
            CcpResult result = CcpResult.fromValue(meetingService.listAllMeetings(account, meetingType.name()));
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(
                    meetingType, listener))) {
                Logger.debug(TAG, "query multi meetings success serialNumber %d ", result.getSerialNumber());
                return;
            }

            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on listAllMultiMeetingsByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onListAllMeetings(StringHelper2.buildError(errorCode), null);
        }
    }

    @Override
    public void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener) {
        toggleSelfVideoFrame(true, meetingNo, listener);
    }

    @Override
    public void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType,
                                          OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {
        int errorCode;
        // Requires both number and type, and the entry stores both. Failures report null as the
        // member list.
        if(StringHelper2.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "query meeting members error, meetingNo %s , meetingType %s",
                    meetingNo, meetingType);
            if(hasListener(listener)) {
                listener.onQueryMeetingMembers(StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"), null);
            }
            return;
        }

        try {
            CcpResult result = CcpResult.fromValue(meetingService.queryMeetingMembers(meetingNo, meetingType.name()));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(
                    meetingNo, meetingType, listener))) {
                Logger.debug(TAG, "query meeting members success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on queryMeetingMembersByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onQueryMeetingMembers(StringHelper2.buildError(errorCode), null);
        }
    }

    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener) {
        int errorCode;
        // Mirror of controlMicInInterPhoneMeeting using controlMic(false); this listener's
        // callback takes only the error.
        if(StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if(hasListener(listener)) {
                listener.onReleaseMicState(StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"));
            }
            return;
        }
        try {
            CcpResult result = CcpResult.fromValue(meetingService.controlMic(false, meetingNo));

            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "release inter phone mic success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on releaseMicInInterPhoneMeeting");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onReleaseMicState(StringHelper2.buildError(errorCode));
        }
    }

    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
                                                   String removeMember, boolean isSendMsg,
                                                   OnRemoveMemberFromMeetingListener listener) {
        int errorCode;
        // Type, meeting number and removeMember must all be present; otherwise 170002 is reported
        // together with removeMember.
        if(meetingType == null || StringHelper2.isEmpty(meetingNo) || StringHelper2.isEmpty(removeMember)) {
            Logger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ",
                    meetingNo, meetingType, removeMember);
            if(hasListener(listener)) {
                listener.onRemoveMemberFromMeeting(StringHelper2.buildErrorWithMessage(170002, "会议类型或者会议号为空"), removeMember);
            }
            return;
        }

        try {
            // isSendMsg is forwarded unchanged. The entry records meetingNo and removeMember with
            // the listener.
            CcpResult result = CcpResult.fromValue(meetingService.removeMember(meetingType.name(), meetingNo, removeMember, isSendMsg));
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo, removeMember, listener))) {
                Logger.debug(TAG, "del multi meeting member success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on removeMemberFromMultiMeetingByType");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            // Failures after the check pass meetingNo, not removeMember, as the second argument.
            listener.onRemoveMemberFromMeeting(StringHelper2.buildError(errorCode), meetingNo);
        }
    }

    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, View holder, String ip, int port, OnMemberVideoFrameChangedListener listener) {
        int errorCode = -1;
        // Returns -1, without binding or storing anything, unless account, view, meeting number
        // and ip are all present and port is positive. For example, port 0 or -1 returns -1, and
        // the password is not checked.
        if(StringHelper2.isEmpty(account) || holder == null || StringHelper2.isEmpty(meetingNo) || StringHelper2.isEmpty(ip) || port <= 0) {
            Logger.error(TAG,
                    "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d",
                    meetingNo, meetingPwd, account, holder, ip, port);
            return errorCode;
        }
        try {
            // The view is bound before the request is sent. It therefore stays bound even when the
            // remote call then throws and 170013 is returned.
            bindDisplayView(account, holder);
            // Replaces any earlier request listener. Like the cancel listener, it is stored before
            // the call.
            requestMemberVideoListener = listener;
            errorCode = meetingService.requestMemberVideo(meetingNo, meetingPwd, account, ip, port);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            errorCode = 170013;
        }
        return errorCode;
    }

    @Override
    public int resetVideoMeetingWindow(String account, View holder) {
        // Rebinds an account's video to another view without contacting the meeting service.
        // Returns -1 for an empty account or a null view.
        if(StringHelper2.isEmpty(account) || holder == null) {
            Logger.error(TAG, "reset video meeting window error account %s , displayView %s ", account, holder);
            return -1;
        }

        bindDisplayView(account, holder);
        // Returns 0 even when bindDisplayView could not bind because callController is null.
        return 0;
    }

    @Override
    public void setMemberSpeakListen(ECVoipAccount account, ECSpeakListenType type, String meetingNo, ECMeetingType meetingType, OnSetMemberSpeakListenListener listener) {
        int errorCode;
        // The account, its id and the meeting number are checked in turn, and each failure reports
        // 170002 with meetingNo.
        if(account == null) {
            Logger.error(TAG, "setMemberSpeakListen found account is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringHelper2.buildError(170002), meetingNo);
            }
            return;
        }
        String userId = account.getAccount();

        if(StringHelper2.isEmpty(userId)) {
            Logger.error(TAG, "setMemberSpeakListen found userId is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringHelper2.buildError(170002), meetingNo);
            }
            return;
        }

        if(StringHelper2.isEmpty(meetingNo)) {
            Logger.error(TAG, "setMemberSpeakListen found meetingnum is null");
            if(hasListener(listener)) {
                listener.onSetMemberSpeakListenResult(StringHelper2.buildError(170002), meetingNo);
            }
            return;
        }

        try {
            // Unlike the other methods, the meeting type goes to the service as ordinal plus one
            // rather than by name, and type is sent the same way. For example, the first constant
            // of each enum becomes 1, so reordering either enum changes what is sent. Both must be
            // non-null, since ordinal() is called on them.
            CcpResult result = CcpResult.fromValue(meetingService.setMemberSpeakListen(userId, type.ordinal() + 1,
                    meetingNo, meetingType.ordinal() + 1, account.isVoip()));

            // The entry stores only meetingNo with the listener; the account is not kept.
            if(CallbackRegistry.register(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "setMemberSpeakListen success serialNumber %d ", result.getSerialNumber());
                return;
            }
            errorCode = result.getErrorCode();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setMemberSpeakListen");
            errorCode = 170013;
        }
        if(hasListener(listener)) {
            listener.onSetMemberSpeakListenResult(StringHelper2.buildError(errorCode), meetingNo);
        }
    }

    @Override
    public void setOnMeetingListener(OnMeetingListener eventListener) {
        // Stores the application's listener here and gives the service meetingEventListener, the
        // dispatcher built in the constructor, rather than the application's listener itself.
        // Calling again replaces the stored listener and sends the same dispatcher once more. The
        // field is assigned first, so it keeps the new value even if the remote call throws; the
        // exception is then printed and logged.
        try {
            this.meetingListener = eventListener;
            // FIXME 未做判空处理
            meetingService.setMeetingListener(meetingEventListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.errorWithException(TAG, e, "get RemoteException on set MeetingListener");
        }
    }

}
