/*
 * Bridges the application's meeting API to the native meeting layer and to a shared voice/video
 * call manager. Request methods call the native interface, parse its reply into a serial number,
 * and record a PendingRequest under that number. The native layer later reports results through
 * onMeetingServiceCallback, which takes the matching request back out and forwards the outcome to
 * the registered callbacks. Creating or joining a meeting also sets the running type and places an
 * internal call through the call manager. The instance registers itself as that manager's
 * call-state and video-ratio delegate. Meeting-state changes and member events are handed to a
 * handler thread.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.BaseCallManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.meeting.MeetingListParser;
import com.yuntongxun.ecsdk.core.meeting.MeetingSession;
import com.yuntongxun.ecsdk.core.meeting.MeetingUserNames;
import com.yuntongxun.ecsdk.core.call.password.PasswordEncoder;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.ipc.MeetingMessageCallback;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps one meeting context at a time: a running type, a meeting number in callId,
 * and an internal call id. The call manager's isRunning check refuses a second create or join
 * while a call is active.
 */
public class MeetingServiceImpl
        extends BaseCallManager
        implements VoipCallManager.VideoRatioDelegate, VoipCallManager.CallStateDelegate {
    static final String LOG_TAG = Logger.getTag(MeetingServiceImpl.class);
    /**
     * Maps the serial number returned by each native request to the context needed when its result
     * arrives. The entry is added after a successful request and removed when the result is
     * delivered.
     */
    private final LinkedHashMap<Integer, PendingRequest> pendingRequests = new LinkedHashMap();
    protected MeetingMessageCallback videoRatioCallback;
    protected MeetingServiceCallback serviceCallback;
    /**
     * Receives raw meeting messages (event 9) and meeting-cut notices. It is created in
     * newInstance and released in release.
     */
    MeetingSession messageProcessor;
    VoipCallManager callService;
    /**
     * Set from the meeting type before a call is placed. It is read by fetchServiceCall,
     * dispatchEvent, getRunningType and dispatchMeetingMessages to tell meeting calls apart from
     * plain calls.
     */
    VoipCallManager.RunningType runningType;
    /**
     * -1 means no meeting call has been placed since construction or release.
     */
    int serialNumber = -1;
    /**
     * The meeting number of the current meeting. getRunningType reports none while this is empty.
     */
    String callId;
    /**
     * Id returned by makeCallInternal for the internal meeting call. resumeServiceCall uses it to
     * release that call and then clears it.
     */
    private String serviceCallId;
    private ECHandlerHelper handlerHelper;
    /**
     * Controls whether a successful create result (event 1 or 7) immediately places the meeting
     * call. It is overwritten by each createMultiMeeting and reset to true on release.
     */
    private boolean autoJoin = true;

    /**
     * Private, so instances come only from newInstance, which also wires the native callback and
     * message processor.
     */
    private MeetingServiceImpl(Context context) {
        super(context);
        // Handler used to move state and member events off the calling thread. Its looper is quit
        // in release.
        this.handlerHelper = new ECHandlerHelper();
    }

    public static int resetVideoMeetingAccount(String account) {
        // An unqualified account is prefixed with the app key and "$". For example, "1001" becomes
        // appKey + "$1001".
        if (!StringHelper2.isQualifiedAccount(account)) {
            account = UserAccountProvider.getAppKey() + "$" + account;
        }
        // A null window is passed, so the account's video meeting window is reset rather than set.
        int i = IMeetingNativeInterface.resetVideoMeetingWindow(account, null);
        Logger.info(LOG_TAG, "reset video meeting account %s , window %s  , ret %d", new Object[]{account, null, Integer.valueOf(i)});
        return i;
    }

    public static int requestMemberVideo(String meetingNo,
                                         String meetingPwd,
                                         String account,
                                         String ip,
                                         int port) {
        // The address must be set before the request, because the native request call is given
        // only the port.
        IMeetingNativeInterface.setVideoMeetingAddr(ip);
        // Only the meeting id part of a long meeting number is sent (see toMeetingId).
        String meetingId = toMeetingId(meetingNo);
        String str = account;
        if (!StringHelper2.isQualifiedAccount(account)) {
            str = UserAccountProvider.getAppKey() + "$" + account;
        }
        // Both the qualified account and the raw account are passed. The log line below prints the
        // qualified one twice.
        int i = IMeetingNativeInterface.requestMemberVideo(meetingId, meetingPwd, str, account, port);
        Logger.info(LOG_TAG, "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ", new Object[]{meetingNo, meetingPwd, str, str, ip, Integer.valueOf(port), Integer.valueOf(i)});
        return i;
    }

    // Waits a while for the request to be registered before taking it out of the pending map.
    private PendingRequest removePendingRequest(int serialNum) {
        // Polls up to 11 times, sleeping 300 ms after each miss. That gives at most 3.3 s before
        // giving up. This covers a result that arrives before the request method has put its entry
        // into the map.
        int i = 0;
        while (i <= 10) {
            boolean bool = this.pendingRequests.containsKey(Integer.valueOf(serialNum));
            if (!bool) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    // An interrupt only ends the current sleep. The loop goes on counting retries.
                    e.printStackTrace();
                }
            } else {
                break;
            }
            i += 1;
            Logger.verbose(LOG_TAG, "[getServiceCallback] retry: " + i);
        }
        // The map is read again after the loop. A request registered during the last sleep is
        // still found, and a missing one yields null.
        PendingRequest request = this.pendingRequests.get(Integer.valueOf(serialNum));
        if (request != null) {
            // Removal means a result is consumed once. Callers that need the context again, like
            // the auto-join path, must put it back.
            this.pendingRequests.remove(Integer.valueOf(serialNum));
            Logger.verbose(LOG_TAG, "Meeting entry size %d", new Object[]{Integer.valueOf(this.pendingRequests.size())});
        }
        return request;
    }

    public static MeetingServiceImpl newInstance(Context context) {
        // The JNI signature "(ILjava/lang/String;II)V" matches onMeetingServiceCallback(int,
        // String, int, int), so the native layer calls that method on this instance.
        MeetingServiceImpl service = new MeetingServiceImpl(context);
        IMeetingNativeInterface.setMeetingCallBackParams(service, "onMeetingServiceCallback", "(ILjava/lang/String;II)V");
        service.messageProcessor = new MeetingSession(service);
        // The processor is created after registration but before the instance is returned, so case
        // 9 has somewhere to deliver messages.
        service.messageProcessor.setCallback(new MeetingListener(service));
        return service;
    }

    public static String setMemberSpeakListen(String account, int speakListenType, String meetingNo, int meetingType, boolean isVoip) {
        Logger.info(LOG_TAG, "setMemberSpeakListen for account %s  ,state %d ,meetingNum %s", new Object[]{account, Integer.valueOf(speakListenType), meetingNo});
        // Returns the native result string unchanged. No pending request is recorded, so the reply
        // to this call comes back through event 259 as onOperationDone.
        return IMeetingNativeInterface.setMemberSpeakListen(meetingType, meetingNo, account, isVoip, speakListenType);
    }

    public static String inviteMembersToMeeting(String meetingNo, String[] members, boolean isLandingCall) {
        Logger.info(LOG_TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s", new Object[]{meetingNo, members});
        // Empty strings are passed for name, password and display number. The credential variant
        // below supplies them instead.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildMembersJson(members, isLandingCall), true, true, "", "", "");
    }

    public static String inviteMembersToMeetingWithCredentials(String meetingNo, String[] members, boolean isLandingCall, String meetingName, String meetingPwd, String displayNumber) {
        // Null arguments are turned into empty strings before crossing into native code.
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildMembersJson(members, isLandingCall), true, true, StringHelper2.nullAsEmpty(meetingName), StringHelper2.nullAsEmpty(meetingPwd), StringHelper2.nullAsEmpty(displayNumber));
    }

    /**
     * Builds {"members":[{"useracc":"a","isvoip":1},...]}. An empty array gives {"members":[]}.
     * members must not be null, since only JSONException is caught.
     */
    private static String buildMembersJson(String[] members, boolean isLandingCall) {
        try {
            JSONArray memberArray = new JSONArray();
            int j = members.length;
            int i = 0;
            while (i < j) {
                String str = members[i];
                JSONObject memberObject = new JSONObject();
                memberObject.put("useracc", str);
                // isvoip is 0 for landing calls and 1 otherwise, applied to every member alike.
                memberObject.put("isvoip", isLandingCall ? 0 : 1);
                memberArray.put(memberObject);
                i += 1;
            }
            JSONObject membersObject = new JSONObject();
            membersObject.put("members", memberArray);
            String result = membersObject.toString();
            Logger.info(LOG_TAG, "result " + result);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the native side then receives an empty member
        // list string.
        return "";
    }

    /**
     * Reports a create or join outcome to the service callback. It drops the pending entry only
     * after the remote call succeeds.
     */
    private void notifyMultiMeetingCallback(int serialNum, int status, String meetingNo) {
        MeetingServiceCallback callback = this.serviceCallback;
        if (callback == null) {
            Logger.error(LOG_TAG, "notify remote error , IMeetingServiceCallback null");
            return;
        }
        try {
            callback.onMeetingInfo(serialNum, status, meetingNo);
            Logger.info(LOG_TAG, "onMultiMeetingCallback error %d meetingNo %s", new Object[]{Integer.valueOf(status), meetingNo});
            // On RemoteException this line is skipped, so the entry stays in pendingRequests.
            this.pendingRequests.remove(Integer.valueOf(serialNum));
            return;
        } catch (RemoteException e) {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onMultiMeetingCallback");
        }
    }

    // Long meeting numbers carry the meeting id from offset 14.
    private static String toMeetingId(String meetingNo) {
        // Example: a 30-character number yields characters 14 to 29 (16 chars), a 25-character
        // number yields 14 to 21 (8 chars), and a 21-character number is returned unchanged.
        if (meetingNo.length() >= 30) {
            return meetingNo.substring(14, 30);
        }
        if (meetingNo.length() >= 22) {
            return meetingNo.substring(14, 22);
        }
        return meetingNo;
    }

    public static String obtainVideo(boolean open, String meetingNo) {
        return IMeetingNativeInterface.obtainVideo(open, meetingNo);
    }

    /**
     * Maps the three meeting types onto call-manager running types. Any other type leaves
     * runningType as it was and only logs.
     */
    private void updateRunningType(ECMeetingManager.ECMeetingType meetingType) {
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_INTERCOM;
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            Logger.info(LOG_TAG, "put call service running error , meetingType %s , running type %s", new Object[]{meetingType, this.runningType});
            return;
        }
        Logger.info(LOG_TAG, "put call service running type %s", new Object[]{this.runningType});
    }

    /**
     * Places the internal call that carries the meeting's media. It returns true only when a call
     * manager exists, meetingNo is non-empty, and the manager returns a non-empty call id.
     */
    private boolean fetchServiceCall(String meetingNo, String password, ECMeetingManager.ECMeetingType meetingType) {
        if ((this.callService != null) && (!StringHelper2.isNullOrEmpty(meetingNo))) {
            // The encoder's state is reset on every call. A non-empty password is then encoded for
            // its side effect only, since the return value is not kept here.
            PasswordEncoder.reset();
            if (!StringHelper2.isNullOrEmpty(password)) {
                PasswordEncoder.encode(password);
            }
            if (this.callService != null) {
                // Registers for call-state events so dispatchEvent sees this call's progress.
                // detachCallStateDelegate undoes it.
                this.callService.setCallStateDelegate(this);
            }
            // From here the password parameter holds the number to dial, not the password.
            password = meetingNo;
            if (!StringHelper2.isNullOrEmpty(meetingNo)) {
                // The cache may map a meeting number to an original id. Dialing uses that id when
                // the cache returns one, and otherwise the number as given.
                String str = MeetingListParser.getMeetingNoFromCache(meetingNo);
                Logger.info(LOG_TAG, "query meeting original id from cache %s , after %s", new Object[]{meetingNo, str});
                password = meetingNo;
                if (!StringHelper2.isNullOrEmpty(str)) {
                    password = str;
                }
            }
            ECVoIPCallManager.CallType callType = ECVoIPCallManager.CallType.VOICE;
            // Only multi-video meetings dial a video call. Voice and intercom meetings dial voice.
            if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
                callType = ECVoIPCallManager.CallType.VIDEO;
            }
            // Uses the runningType set by updateRunningType beforehand, so callers must set the
            // type first.
            this.serviceCallId = this.callService.makeCallInternal(callType, password, this.runningType);
            if (StringHelper2.isNullOrEmpty(this.serviceCallId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static String getLocalAccount() {
        return UserAccountProvider.getLocalAccount();
    }

    /**
     * Static helper that stops call-state events from reaching the service. It does nothing when
     * no call manager is set.
     */
    static void detachCallStateDelegate(MeetingServiceImpl service) {
        VoipCallManager callManager = service.callService;
        if (callManager != null) {
            callManager.setCallStateDelegate(null);
        }
    }

    /**
     * Releases the internal meeting call if one is active. It returns true only when both a call
     * id and a call manager exist.
     */
    final boolean resumeServiceCall() {
        if (!StringHelper2.isNullOrEmpty(this.serviceCallId)) {
            VoipCallManager callManager = this.callService;
            if (callManager != null) {
                callManager.releaseCall(this.serviceCallId);
                // Clearing the id makes a second release return false instead of releasing again.
                this.serviceCallId = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a cut meeting to the message processor for the current callId, using the meeting
     * type that matches runningType.
     */
    static void dispatchMeetingMessages(MeetingServiceImpl service) {
        if (service.messageProcessor == null) {
            Logger.error(LOG_TAG, "send receive meeting msg error mMeetingMessageProcessor null");
            return;
        }
        // Any other running type leaves the type null, and that null is passed on.
        ECMeetingManager.ECMeetingType type = null;
        if (service.runningType == VoipCallManager.RunningType.RUNNING_TYPE_INTERCOM) {
            type = ECMeetingManager.ECMeetingType.MEETING_INTERCOM;
        } else if (service.runningType == VoipCallManager.RunningType.RUNNING_TYPE_CHAT_ROOM) {
            type = ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE;
        } else if (service.runningType == VoipCallManager.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE) {
            type = ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
        }
        service.messageProcessor.notifyMeetingCut(type, service.callId);
    }

    /**
     * Stops a member's video stream and reports the native return code through onStreamChanged,
     * with false as the stream flag.
     */
    public final int stopMemberVideo(String meetingNo, String meetingPwd, String account) {
        String meetingId = toMeetingId(meetingNo);
        if (!StringHelper2.isQualifiedAccount(account)) {
            account = UserAccountProvider.getAppKey() + "$" + account;
        }
        int i = IMeetingNativeInterface.stopMemberVideo(meetingId, meetingPwd, account);
        Logger.info(LOG_TAG, "cancel request member Video frame , meetingNo %s , meetingPwd %s , account %s  ,ret %d", new Object[]{meetingNo, meetingPwd, account, Integer.valueOf(i)});
        MeetingServiceCallback callback = this.serviceCallback;
        if (callback == null) {
            Logger.error(LOG_TAG, "notify remote error , callback null");
            return i;
        }
        try {
            // The native return code fills the serial-number slot of the callback.
            callback.onStreamChanged(i, false, meetingId, account);
            return i;
        } catch (RemoteException e) {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
        }
        return i;
    }

    public final String createMultiMeeting(MeetingParams params, ECMeetingManager.ECMeetingType meetingType) {
        String str7 = StringHelper2.nullAsEmpty(params.getMeetingName());
        String str6 = StringHelper2.nullAsEmpty(params.getPassword());
        String str3 = StringHelper2.nullAsEmpty(params.getKeywords());
        String str4 = StringHelper2.nullAsEmpty(params.getAppData());
        String str2 = StringHelper2.nullAsEmpty(params.getUserData());
        // Stored before validation, so a refused create still changes the auto-join setting used
        // by later create results.
        this.autoJoin = params.isAutoJoin();
        Logger.info(LOG_TAG, " createMultiMeetingByType isAutoJoin %b", new Object[]{Boolean.valueOf(this.autoJoin)});
        // Refused with error 170486 when there is no call manager or a call is already running.
        if ((this.callService == null) || (this.callService.isRunning())) {
            Logger.error(LOG_TAG, "create multi meeting error , Call service in task %s", new Object[]{(this.callService != null) ? this.callService.getRunningTypeName() : null});
            return CcpResult.errorResult(170486);
        }
        // The running type is set now so the auto-join path in onMeetingServiceCallback dials with
        // the right type.
        updateRunningType(meetingType);
        String str1 = str6;
        if (!StringHelper2.isNullOrEmpty(str6)) {
            str1 = str6;
            // Only multi-voice meetings send the password through PasswordEncoder. Other types
            // send it as given.
            if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
                str1 = PasswordEncoder.encode(str6);
            }
        }
        // Enum ordinals are shifted by one for the native side, so ordinal 0 is sent as 1. The
        // same shift is used by every meeting-type native call here.
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.createMultimediaMeeting(meetingType.ordinal() + 1, str7, str1, str3, params.getVoiceMode().ordinal() + 1, params.getAutoDelete(), params.getSquare(), params.getAutoClose(), str4, params.getAutoDismiss(), str2));
        if (result.isSuccess()) {
            // The meeting type is kept so event 1 or 7 can recover it when the meeting is created.
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(meetingType));
        }
        return result.getResultString();
    }

    /**
     * The reply arrives as event 2, which needs the recorded meeting type to parse members.
     */
    public final String queryMeetingMembers(String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
        meetingNo = StringHelper2.nullAsEmpty(meetingNo);
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.queryMeetingMembers(meetingType.ordinal() + 1, meetingNo));
        if (result.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(meetingType));
        }
        return result.getResultString();
    }

    public final String deleteMeetingMember(String meetingNo, ECMeetingManager.ECMeetingType meetingType, String member, boolean isMobile) {
        // The native flag is the inverse of isMobile.
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.deleteMemberMultiMediaMeeting(meetingType.ordinal() + 1, meetingNo, member, !isMobile));
        if (result.isSuccess()) {
            // The member account is stored in the request's meetingPassword slot. Event 6 reports
            // only when that slot is non-null.
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(meetingNo, member));
        }
        return result.getResultString();
    }

    /**
     * Unlike create, join places the internal call at once and does not wait for a native result.
     */
    public final String joinMeeting(String meetingRoom, String meetingPwd, ECMeetingManager.ECMeetingType meetingType) {
        String meetingNo = StringHelper2.nullAsEmpty(meetingRoom);
        String password = StringHelper2.nullAsEmpty(meetingPwd);
        if ((this.callService != null) && (!this.callService.isRunning())) {
            updateRunningType(meetingType);
            if (fetchServiceCall(meetingNo, password, meetingType)) {
                this.callId = meetingRoom;
                // No native serial exists for a join, so the hash of the internal call id serves
                // as its serial number.
                this.serialNumber = this.serviceCallId.hashCode();
                // Builds a success reply locally in the same "retvalue, serialNum" form the native
                // calls produce.
                return CcpResult.parse("retvalue:0, serialNum:" + this.serialNumber).getResultString();
            }
        }
        Logger.error(LOG_TAG, "join meeting error , Call service in task %s", new Object[]{(this.callService != null) ? this.callService.getRunningTypeName() : null});
        // Reached when there is no call manager, a call is already running, or fetchServiceCall
        // fails.
        return CcpResult.errorResult(170486);
    }

    public final String controlInterphoneMic(boolean micOn, String meetingNo) {
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.controlInterphoneMic(micOn, meetingNo));
        if (result.isSuccess()) {
            // The requested mic state is kept so event 8 can report it.
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(micOn));
        }
        return result.getResultString();
    }

    /**
     * Intercom creation follows the same guard and bookkeeping as createMultiMeeting, with the
     * type fixed to intercom.
     */
    public final String createInterphoneMeeting(String[] members, int toneMode) {
        if ((this.callService != null) && (!this.callService.isRunning())) {
            updateRunningType(ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
            CcpResult result = CcpResult.parse(IMeetingNativeInterface.createInterphoneMeeting(members, toneMode));
            if (result.isSuccess()) {
                this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(ECMeetingManager.ECMeetingType.MEETING_INTERCOM));
            }
            return result.getResultString();
        }
        return CcpResult.errorResult(170486);
    }

    /**
     * Returns the instance to its constructed state, except that the handler is dropped rather
     * than recreated. Methods that post to the handler must not run after this.
     */
    public final void release() {
        this.callService = null;
        this.runningType = null;
        if (this.messageProcessor != null) {
            // The processor is released before its reference is dropped so it can free its own
            // resources.
            this.messageProcessor.release();
            this.messageProcessor = null;
        }
        this.videoRatioCallback = null;
        this.serviceCallback = null;
        this.eventCallback = null;
        if (this.pendingRequests != null) {
            this.pendingRequests.clear();
        }
        this.callId = null;
        this.serviceCallId = null;
        this.serialNumber = -1;
        this.autoJoin = true;
        if (this.handlerHelper != null) {
            Looper looper = this.handlerHelper.getLooper();
            if (looper != null) {
                // Quitting the looper ends the handler thread, so no queued state or member tasks
                // run after release.
                looper.quit();
            }
        }
        this.handlerHelper = null;
    }

    /**
     * Registers for video-ratio events as soon as a manager is set. Call-state events are
     * registered only when a call is placed.
     */
    public final void setCallService(VoipCallManager callManager) {
        this.callService = callManager;
        if (this.callService != null) {
            this.callService.setVideoRatioDelegate(this);
        }
    }

    public final void setVideoRatioCallback(MeetingMessageCallback callback) {
        this.videoRatioCallback = callback;
        if (this.messageProcessor != null) {
            // The same callback also receives the message processor's notices. If the processor
            // does not exist yet, it only gets the field.
            this.messageProcessor.setNoticeListener(callback);
        }
    }

    public final void setServiceCallback(MeetingServiceCallback callback) {
        this.serviceCallback = callback;
        // The inherited eventCallback gets the same object, so both paths reach one listener.
        this.eventCallback = callback;
    }


    /**
     * The event is posted to the handler thread, while the account is recorded at once on the
     * calling thread.
     */
    protected final void handleMeetingEvent(String meetingNo, String account) {
        if (this.handlerHelper != null) {
            this.handlerHelper.postRunnOnThead(new MeetingEventRunnable(this, meetingNo, account));
        }
        ConfigUtils.record(account);
    }


    /**
     * Call-state delegate entry point. It returns true when the state is taken as a meeting event
     * and false for plain calls.
     */
    @Override
    public final boolean dispatchEvent(int state, int code) {
        // No running type, none, or plain VoIP means the call is not a meeting, so the state is
        // left to the caller.
        if ((this.runningType == null) || (this.runningType == VoipCallManager.RunningType.RUNNING_TYPE_NONE) || (this.runningType == VoipCallManager.RunningType.RUNNING_TYPE_VoIP)) {
            // State 6 for a non-meeting call still releases the native video conference.
            if (state == 6) {
                IMeetingNativeInterface.releaseVideoConference();
            }
            return false;
        }
        // Meeting states are handled on the handler thread. Returning true tells the call manager
        // the state was consumed.
        this.handlerHelper.postRunnOnThead(new MeetingStateTask(this, state, code));
        return true;
    }

    /**
     * meetingType is only logged. Success depends solely on whether an internal call could be
     * released.
     */
    public final boolean exitMeeting(ECMeetingManager.ECMeetingType meetingType) {
        Logger.info(LOG_TAG, "exit meeting type %s ", new Object[]{meetingType});
        if (resumeServiceCall()) {
            // resumeServiceCall has already cleared serviceCallId, so this log shows it as null.
            Logger.info(LOG_TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s", new Object[]{this.serviceCallId, this.runningType});
            return true;
        }
        Logger.error(LOG_TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ", new Object[]{this.serviceCallId, this.callService});
        return false;
    }

    /**
     * Video-ratio delegate entry point. It tags the ratio with the current meeting number before
     * forwarding it.
     */
    @Override
    public final boolean handleVideoRatio(VideoRatio ratio) {
        if (ratio == null) {
            Logger.error(LOG_TAG, "handle video ration change fail , sRatio null");
            return false;
        }
        if (this.videoRatioCallback == null) {
            Logger.error(LOG_TAG, "notify video ratio change fail callback null");
            return false;
        }
        try {
            // The call id is overwritten only when a meeting number is known. Otherwise the ratio
            // keeps the id it came with.
            if (this.callId != null) {
                ratio.setCallId(this.callId);
            }
            this.videoRatioCallback.onVideoRatioChanged(ratio);
            Logger.info(LOG_TAG, "notify video ratio change success");
            return true;
        } catch (RemoteException e) {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on VideoRatioChanged");
        }
        // A RemoteException is logged, yet the method still returns true.
        return true;
    }


    /**
     * Reports a meeting running type only once callId is set. For example, after
     * createMultiMeeting but before its result arrives this returns none.
     */
    @Override
    public final VoipCallManager.RunningType getRunningType() {
        if ((this.runningType == null) || (StringHelper2.isNullOrEmpty(this.callId))) {
            return VoipCallManager.RunningType.RUNNING_TYPE_NONE;
        }
        return this.runningType;
    }

    public final String dismissMeeting(String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.dismissMultiMediaMeeting(meetingType.ordinal() + 1, meetingNo));
        if (result.isSuccess()) {
            // The request carries only the meeting number, so its meetingPassword is null.
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(meetingNo, null));
        }
        return result.getResultString();
    }

    public final String queryMeetings(String account, ECMeetingManager.ECMeetingType meetingType) {
        // The reply arrives as event 4, which needs the recorded meeting type to parse the list.
        CcpResult result = CcpResult.parse(IMeetingNativeInterface.queryMultiMediaMeetings(meetingType.ordinal() + 1, account));
        if (result.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(result.getSerialNumber()), new PendingRequest(meetingType));
        }
        return result.getResultString();
    }

    /**
     * Native entry point registered in newInstance. It routes each event code to a callback method
     * and, where a serial number applies, takes the pending request for it.
     */
    public void onMeetingServiceCallback(int event, String message, int status, int serialNum) {
        Logger.info(LOG_TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ", new Object[]{Integer.valueOf(event), message, Integer.valueOf(status), Integer.valueOf(serialNum)});
        // Event 259 is handled before the switch and reports only serial and status.
        if (event == 259) {
            MeetingServiceCallback callback = this.serviceCallback;
            if (callback == null) {
                Logger.error(LOG_TAG, "notify ui error , callback null ");
                return;
            }
            try {
                callback.onOperationDone(serialNum, status);
                return;
            } catch (RemoteException e) {
                Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on handleSetMemberSpeak");
                return;
            }
        }
        switch (event) {
            case 1:
            case 7: {
                Logger.info(LOG_TAG, " onPrepareCallMeeting isAutoJoin %b", new Object[]{Boolean.valueOf(this.autoJoin)});
                // Auto-join is tried only with status 200, autoJoin on and a call manager present.
                // Any other result, or a failed dial, falls through to notifyMultiMeetingCallback.
                if ((status == 200) && (this.autoJoin) && (this.callService != null)) {
                    PendingRequest request = removePendingRequest(serialNum);
                    if (request == null) {
                        Logger.error(LOG_TAG, "onPrepareCallMeeting un know meeting type ");
                        return;
                    }
                    // message carries the meeting number here. It is stored on the request so
                    // later events can fall back to it.
                    request.meetingNo = message;
                    // When a type is known, the number is cached through MeetingListParser and the
                    // cached form becomes callId.
                    this.callId = (request.type != null) ? MeetingListParser.cacheMeetingNo(request.type, message) : message;
                    if (fetchServiceCall(message, null, request.type)) {
                        this.serialNumber = serialNum;
                        // The request is put back under the same serial, because
                        // removePendingRequest took it out and later events for this meeting look
                        // it up.
                        this.pendingRequests.put(Integer.valueOf(serialNum), request);
                        return;
                    }
                    Logger.error(LOG_TAG, "fetch call error ");
                }
                notifyMultiMeetingCallback(serialNum, status, message);
                return;
            }
            case 2: {
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                // Taken out even when the callback is missing or the type is null, so the entry is
                // consumed either way.
                PendingRequest request = removePendingRequest(serialNum);
                if ((request != null) && (request.type != null)) {
                    ECMeetingManager.ECMeetingType meetingType = request.type;
                    List<ECMeetingMember> members = MeetingUserNames.parseMembers(meetingType, message);
                    QueryResult result = QueryResult.create(meetingType);
                    // QueryResult.create may return null for a type. The null result is still
                    // passed to onQueryResult.
                    if (result != null) {
                        result.setMembers(members);
                    }
                    try {
                        callback.onQueryResult(serialNum, status, result);
                        return;
                    } catch (RemoteException e) {
                        Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onInviteMemberCallback");
                        return;
                    }
                }
                Logger.error(LOG_TAG, "meeting type error on QueryMeetingMembers ");
                return;
            }
            case 3: {
                // Status 200 releases the internal meeting call before the callback is notified.
                if (status == 200) {
                    resumeServiceCall();
                }
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    PendingRequest request = removePendingRequest(serialNum);
                    String str = message;
                    // An empty message falls back to the stored request's meeting number, then to
                    // callId.
                    if (StringHelper2.isNullOrEmpty(message)) {
                        if (request != null) {
                            str = request.meetingNo;
                        } else {
                            str = this.callId;
                        }
                    }
                    callback.onMeetingError(serialNum, status, str);
                    this.pendingRequests.remove(Integer.valueOf(serialNum));
                    return;
                } catch (RemoteException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
                    return;
                }
            }
            case 4: {
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null ");
                    return;
                }
                PendingRequest request = removePendingRequest(serialNum);
                if ((request != null) && (request.type != null)) {
                    ECMeetingManager.ECMeetingType meetingType = request.type;
                    long l = StringHelper2.currentTimeMillis();
                    List<ECMeeting> meetings = null;
                    // The list is parsed only for status 200. Any other status reports a null
                    // list.
                    if (status == 200) {
                        meetings = MeetingListParser.parseMeetings(meetingType, message);
                    }
                    // Logs how long parsing took in milliseconds.
                    Logger.debug(LOG_TAG, "end parser meeting and change meetingNo %d ", new Object[]{Long.valueOf(StringHelper2.currentTimeMillis() - l)});
                    try {
                        callback.onMembersChanged(serialNum, status, meetings);
                        return;
                    } catch (RemoteException e) {
                        Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onQueryMeetingsCallback");
                        return;
                    }
                }
                Logger.error(LOG_TAG, "handleQueryMeetings fail type null");
                return;
            }
            case 5: {
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                try {
                    callback.onMeetingState(serialNum, status, message);
                    return;
                } catch (RemoteException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onInviteMemberCallback");
                    return;
                }
            }
            case 6: {
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    PendingRequest request = removePendingRequest(serialNum);
                    // Only requests made with a non-null second argument pass, which means
                    // deleteMeetingMember. Other requests are only logged.
                    if ((request != null) && (request.meetingPassword != null)) {
                        callback.onMeetingNotify(serialNum, status, (StringHelper2.isNullOrEmpty(message) && (request.meetingNo != null)) ? request.meetingNo : message);
                        return;
                    }
                    Logger.error(LOG_TAG, "onMultiMeetingRemoveMember remove meeting member fail");
                    return;
                } catch (RemoteException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
                    return;
                }
            }
            case 8: {
                if (this.serviceCallback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                try {
                    PendingRequest request = removePendingRequest(serialNum);
                    // With no stored request, the mic state is reported as true.
                    boolean bool = (request == null) || (request.micOn);
                    this.serviceCallback.onSpeakingChanged(serialNum, status, bool, message);
                    return;
                } catch (RemoteException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onInterPhoneControlMicCallback");
                    return;
                }
            }
            case 9: {
                MeetingSession session = this.messageProcessor;
                if (session == null) {
                    Logger.error(LOG_TAG, "send receive meeting msg error mMeetingMessageProcessor null");
                    return;
                }
                // Raw meeting messages are parsed by the session rather than here.
                session.dispatchMeetingMsg(serialNum, message);
                return;
            }
            case 10:
            case 11: {
                // Event 10 reports true and event 11 reports false.
                boolean bool = (event == 10);
                MeetingServiceCallback callback = this.serviceCallback;
                if (callback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    callback.onMuteChanged(serialNum, status, bool);
                    return;
                } catch (RemoteException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onObtainVideoFrameCallback");
                    return;
                }
            }
            case 12:
            case 13: {
                // A serial of 0 is reported as 200.
                if (serialNum == 0) {
                    serialNum = 200;
                }
                // Event 12 reports true and event 13 reports false.
                boolean bool = (event == 12);
                if (StringHelper2.isNullOrEmpty(message)) {
                    Logger.error(LOG_TAG, "obtain member video frame callback error .");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(message);
                    String meetingId = json.has("meetingId") ? json.getString("meetingId") : null;
                    // A missing "sip" key passes null to CallMessageParser, and the callId field
                    // of its result is reported.
                    String sipCallId = CallMessageParser.parse(json.has("sip") ? json.getString("sip") : null).callId;
                    MeetingServiceCallback callback = this.serviceCallback;
                    if (callback == null) {
                        Logger.error(LOG_TAG, "notify remote error , callback null");
                        return;
                    }
                    try {
                        callback.onStreamChanged(serialNum, bool, meetingId, sipCallId);
                        return;
                    } catch (RemoteException e) {
                        Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
                        return;
                    }
                } catch (JSONException e) {
                    Logger.printErrStackTrace(LOG_TAG, e, "get JSONException");
                    return;
                }
            }
            default:
                break;
        }
    }


    /**
     * Context saved between a native request and its asynchronous result. Each constructor fills
     * one kind: meeting type, meeting number with a second string, or mic state. The fields left
     * unset keep their defaults of null or false.
     */
    public static final class PendingRequest {
        ECMeetingManager.ECMeetingType type;
        String meetingNo;
        /**
         * Holds the member account from deleteMeetingMember and null from dismissMeeting. Event 6
         * reports only when this is non-null.
         */
        String meetingPassword;
        /**
         * Read by event 8. It defaults to false for requests built by the other constructors.
         */
        boolean micOn;

        public PendingRequest(ECMeetingManager.ECMeetingType meetingType) {
            this.type = meetingType;
        }

        public PendingRequest(String meetingNo, String meetingPassword) {
            this.meetingNo = meetingNo;
            this.meetingPassword = meetingPassword;
        }

        public PendingRequest(boolean micOn) {
            this.micOn = micOn;
        }
    }
}
