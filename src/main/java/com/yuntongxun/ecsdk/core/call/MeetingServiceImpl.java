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

public class MeetingServiceImpl
        extends BaseCallManager
        implements VoipCallManager.VideoRatioDelegate, VoipCallManager.CallStateDelegate {
    static final String LOG_TAG = Logger.getTag(MeetingServiceImpl.class);
    private final LinkedHashMap<Integer, PendingRequest> pendingRequests = new LinkedHashMap();
    protected MeetingMessageCallback videoRatioCallback;
    protected MeetingServiceCallback serviceCallback;
    MeetingSession messageProcessor;
    VoipCallManager callService;
    VoipCallManager.RunningType runningType;
    int serialNumber = -1;
    String callId;
    private String serviceCallId;
    private ECHandlerHelper handlerHelper;
    private boolean autoJoin = true;

    private MeetingServiceImpl(Context paramContext) {
        super(paramContext);
        this.handlerHelper = new ECHandlerHelper();
    }

    public static int resetVideoMeetingAccount(String paramString) {
        // Accounts that are not already qualified are prefixed with the app key and a dollar sign
        // before they reach the native layer.
        if (!StringHelper2.isQualifiedAccount(paramString)) {
            paramString = UserAccountProvider.getAppKey() + "$" + paramString;
        }
        int i = IMeetingNativeInterface.resetVideoMeetingWindow(paramString, null);
        Logger.info(LOG_TAG, "reset video meeting account %s , window %s  , ret %d", new Object[]{paramString, null, Integer.valueOf(i)});
        return i;
    }

    public static int requestMemberVideo(String paramString1,
                                         String paramString2,
                                         String paramString3,
                                         String paramString4,
                                         int paramInt) {
        // The video server address must be set before the request, because the native request
        // reads it.
        IMeetingNativeInterface.setVideoMeetingAddr(paramString4);
        String meetingId = toMeetingId(paramString1);
        String str = paramString3;
        // The qualified account is sent as the account, while the unqualified input is passed in
        // the display view position.
        if (!StringHelper2.isQualifiedAccount(paramString3)) {
            str = UserAccountProvider.getAppKey() + "$" + paramString3;
        }
        int i = IMeetingNativeInterface.requestMemberVideo(meetingId, paramString2, str, paramString3, paramInt);
        Logger.info(LOG_TAG, "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ", new Object[]{paramString1, paramString2, str, str, paramString4, Integer.valueOf(paramInt), Integer.valueOf(i)});
        return i;
    }

    // Waits a while for the request to be registered before taking it out of the pending map.
    private PendingRequest removePendingRequest(int paramInt) {
        // The loop runs at most 11 times, for i from 0 to 10, so a serial number that is never
        // registered blocks the caller for about 3.3 seconds and then returns null. An interrupt
        // is logged and the wait goes on.
        int i = 0;
        while (i <= 10) {
            boolean bool = this.pendingRequests.containsKey(Integer.valueOf(paramInt));
            if (!bool) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
            } else {
                break;
            }
            i += 1;
            Logger.verbose(LOG_TAG, "[getServiceCallback] retry: " + i);
        }
        // After the wait the entry is taken out whether or not it arrived late, so each serial
        // number is consumed at most once here. Callers that need it again must put it back.
        PendingRequest localPendingRequest = this.pendingRequests.get(Integer.valueOf(paramInt));
        if (localPendingRequest != null) {
            this.pendingRequests.remove(Integer.valueOf(paramInt));
            Logger.verbose(LOG_TAG, "Meeting entry size %d", new Object[]{Integer.valueOf(this.pendingRequests.size())});
        }
        return localPendingRequest;
    }

    public static MeetingServiceImpl newInstance(Context paramContext) {
        MeetingServiceImpl localService = new MeetingServiceImpl(paramContext);
        // The native layer calls back into this instance through the method named here. Renaming
        // onMeetingServiceCallback or changing its int, String, int, int signature breaks the
        // callback.
        IMeetingNativeInterface.setMeetingCallBackParams(localService, "onMeetingServiceCallback", "(ILjava/lang/String;II)V");
        localService.messageProcessor = new MeetingSession(localService);
        localService.messageProcessor.setCallback(new MeetingListener(localService));
        return localService;
    }

    public static String setMemberSpeakListen(String paramString1, int paramInt, String paramString2, int paramInt2, boolean paramBoolean) {
        Logger.info(LOG_TAG, "setMemberSpeakListen for account %s  ,state %d ,meetingNum %s", new Object[]{paramString1, Integer.valueOf(paramInt), paramString2});
        return IMeetingNativeInterface.setMemberSpeakListen(paramInt2, paramString2, paramString1, paramBoolean, paramInt);
    }

    public static String inviteMembersToMeeting(String paramString, String[] paramArrayOfString, boolean paramBoolean) {
        Logger.info(LOG_TAG, "inviteMembersJoinToMeeting meetingNo =%s,members =%s", new Object[]{paramString, paramArrayOfString});
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(paramString, buildMembersJson(paramArrayOfString, paramBoolean), true, true, "", "", "");
    }

    public static String inviteMembersToMeetingWithCredentials(String paramString1, String[] paramArrayOfString, boolean paramBoolean, String paramString2, String paramString3, String paramString4) {
        return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(paramString1, buildMembersJson(paramArrayOfString, paramBoolean), true, true, StringHelper2.nullAsEmpty(paramString2), StringHelper2.nullAsEmpty(paramString3), StringHelper2.nullAsEmpty(paramString4));
    }

    private static String buildMembersJson(String[] paramArrayOfString, boolean paramBoolean) {
        try {
            JSONArray localJSONArray = new JSONArray();
            // A null member array throws here, because it is outside the JSON catch.
            int j = paramArrayOfString.length;
            int i = 0;
            while (i < j) {
                String str = paramArrayOfString[i];
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("useracc", str);
                // Note the inversion: true writes 0 and false writes 1.
                localJSONObject.put("isvoip", paramBoolean ? 0 : 1);
                localJSONArray.put(localJSONObject);
                i += 1;
            }
            JSONObject localMembersObject = new JSONObject();
            localMembersObject.put("members", localJSONArray);
            String result = localMembersObject.toString();
            Logger.info(LOG_TAG, "result " + result);
            return result;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // A JSON failure yields an empty string, which is still passed on to the native invite.
        return "";
    }

    private void notifyMultiMeetingCallback(int paramInt1, int paramInt2, String paramString) {
        MeetingServiceCallback localCallback = this.serviceCallback;
        if (localCallback == null) {
            Logger.error(LOG_TAG, "notify remote error , IMeetingServiceCallback null");
            return;
        }
        try {
            localCallback.onMeetingInfo(paramInt1, paramInt2, paramString);
            Logger.info(LOG_TAG, "onMultiMeetingCallback error %d meetingNo %s", new Object[]{Integer.valueOf(paramInt2), paramString});
            // The entry is removed only after a successful remote delivery.
            this.pendingRequests.remove(Integer.valueOf(paramInt1));
            return;
        } catch (RemoteException localRemoteException) {
            Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onMultiMeetingCallback");
        }
    }

    // Long meeting numbers carry the meeting id from offset 14.
    private static String toMeetingId(String paramString) {
        // For example, a 30 character number yields characters 14 to 29, a 22 to 29 character
        // number yields characters 14 to 21, and shorter numbers are passed through unchanged. A
        // null argument throws.
        if (paramString.length() >= 30) {
            return paramString.substring(14, 30);
        }
        if (paramString.length() >= 22) {
            return paramString.substring(14, 22);
        }
        return paramString;
    }

    public static String obtainVideo(boolean paramBoolean, String paramString) {
        return IMeetingNativeInterface.obtainVideo(paramBoolean, paramString);
    }

    /**
     * Unknown types leave the previous running type in place and only log it.
     */
    private void updateRunningType(ECMeetingManager.ECMeetingType paramECMeetingType) {
        if (paramECMeetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (paramECMeetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_INTERCOM;
        } else if (paramECMeetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
            this.runningType = VoipCallManager.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            Logger.info(LOG_TAG, "put call service running error , meetingType %s , running type %s", new Object[]{paramECMeetingType, this.runningType});
            return;
        }
        Logger.info(LOG_TAG, "put call service running type %s", new Object[]{this.runningType});
    }

    private boolean fetchServiceCall(String paramString1, String paramString2, ECMeetingManager.ECMeetingType paramECMeetingType) {
        if ((this.callService != null) && (!StringHelper2.isNullOrEmpty(paramString1))) {
            // The encoder state is cleared on every call, so a password from an earlier meeting is
            // never carried into this one. It is only set again when a password is given.
            PasswordEncoder.reset();
            if (!StringHelper2.isNullOrEmpty(paramString2)) {
                PasswordEncoder.encode(paramString2);
            }
            if (this.callService != null) {
                this.callService.setCallStateDelegate(this);
            }
            // The password argument is reused to hold the dialled number. It starts as the given
            // meeting number and is swapped for the original id cached by the record parser when
            // one exists.
            paramString2 = paramString1;
            if (!StringHelper2.isNullOrEmpty(paramString1)) {
                String str = MeetingListParser.getMeetingNoFromCache(paramString1);
                Logger.info(LOG_TAG, "query meeting original id from cache %s , after %s", new Object[]{paramString1, str});
                paramString2 = paramString1;
                if (!StringHelper2.isNullOrEmpty(str)) {
                    paramString2 = str;
                }
            }
            ECVoIPCallManager.CallType localCallType = ECVoIPCallManager.CallType.VOICE;
            if (paramECMeetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
                localCallType = ECVoIPCallManager.CallType.VIDEO;
            }
            // A video meeting dials a video call and every other type dials voice, with the
            // running type telling the call manager it is a meeting leg. An empty id from the call
            // manager counts as failure.
            this.serviceCallId = this.callService.makeCallInternal(localCallType, paramString2, this.runningType);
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

    static void detachCallStateDelegate(MeetingServiceImpl service) {
        VoipCallManager localVoipCallManager = service.callService;
        if (localVoipCallManager != null) {
            localVoipCallManager.setCallStateDelegate(null);
        }
    }

    /**
     * The pending service call is released and its id cleared, so a second call returns false
     * until a new call is placed.
     */
    final boolean resumeServiceCall() {
        if (!StringHelper2.isNullOrEmpty(this.serviceCallId)) {
            VoipCallManager localVoipCallManager = this.callService;
            if (localVoipCallManager != null) {
                localVoipCallManager.releaseCall(this.serviceCallId);
                this.serviceCallId = null;
                return true;
            }
        }
        return false;
    }

    static void dispatchMeetingMessages(MeetingServiceImpl service) {
        if (service.messageProcessor == null) {
            Logger.error(LOG_TAG, "send receive meeting msg error mMeetingMessageProcessor null");
            return;
        }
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

    public final int stopMemberVideo(String paramString1, String paramString2, String paramString3) {
        String meetingId = toMeetingId(paramString1);
        if (!StringHelper2.isQualifiedAccount(paramString3)) {
            paramString3 = UserAccountProvider.getAppKey() + "$" + paramString3;
        }
        int i = IMeetingNativeInterface.stopMemberVideo(meetingId, paramString2, paramString3);
        Logger.info(LOG_TAG, "cancel request member Video frame , meetingNo %s , meetingPwd %s , account %s  ,ret %d", new Object[]{paramString1, paramString2, paramString3, Integer.valueOf(i)});
        MeetingServiceCallback localCallback = this.serviceCallback;
        if (localCallback == null) {
            Logger.error(LOG_TAG, "notify remote error , callback null");
            return i;
        }
        try {
            // The stop is reported to the listener at once with the native return code, not waited
            // for from the native layer.
            localCallback.onStreamChanged(i, false, meetingId, paramString3);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onObtainMemberVideoFrameCallback");
        }
        return i;
    }

    public final String createMultiMeeting(MeetingParams paramMeetingParams, ECMeetingManager.ECMeetingType paramECMeetingType) {
        String str7 = StringHelper2.nullAsEmpty(paramMeetingParams.getMeetingName());
        String str6 = StringHelper2.nullAsEmpty(paramMeetingParams.getPassword());
        String str3 = StringHelper2.nullAsEmpty(paramMeetingParams.getKeywords());
        String str4 = StringHelper2.nullAsEmpty(paramMeetingParams.getAppData());
        String str2 = StringHelper2.nullAsEmpty(paramMeetingParams.getUserData());
        this.autoJoin = paramMeetingParams.isAutoJoin();
        Logger.info(LOG_TAG, " createMultiMeetingByType isAutoJoin %b", new Object[]{Boolean.valueOf(this.autoJoin)});
        // Creation is refused while the call manager is busy or missing, because the auto-join
        // step needs it free to place the meeting call.
        if ((this.callService == null) || (this.callService.isRunning())) {
            Logger.error(LOG_TAG, "create multi meeting error , Call service in task %s", new Object[]{(this.callService != null) ? this.callService.getRunningTypeName() : null});
            return CcpResult.errorResult(170486);
        }
        updateRunningType(paramECMeetingType);
        String str1 = str6;
        // Only multi-voice meetings send the password encoded. Other types send it as given, and
        // an empty password is never encoded.
        if (!StringHelper2.isNullOrEmpty(str6)) {
            str1 = str6;
            if (paramECMeetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
                str1 = PasswordEncoder.encode(str6);
            }
        }
        // The native layer takes the meeting type and voice mode as their ordinal plus one, so
        // reordering either enum changes what is sent. The request is only recorded when the call
        // succeeds, keyed by the serial number that the native callback later reports back.
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.createMultimediaMeeting(paramECMeetingType.ordinal() + 1, str7, str1, str3, paramMeetingParams.getVoiceMode().ordinal() + 1, paramMeetingParams.getAutoDelete(), paramMeetingParams.getSquare(), paramMeetingParams.getAutoClose(), str4, paramMeetingParams.getAutoDismiss(), str2));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramECMeetingType));
        }
        return localCcpResult.getResultString();
    }

    public final String queryMeetingMembers(String paramString, ECMeetingManager.ECMeetingType paramECMeetingType) {
        paramString = StringHelper2.nullAsEmpty(paramString);
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.queryMeetingMembers(paramECMeetingType.ordinal() + 1, paramString));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramECMeetingType));
        }
        return localCcpResult.getResultString();
    }

    public final String deleteMeetingMember(String paramString1, ECMeetingManager.ECMeetingType paramECMeetingType, String paramString2, boolean paramBoolean) {
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.deleteMemberMultiMediaMeeting(paramECMeetingType.ordinal() + 1, paramString1, paramString2, !paramBoolean));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramString1, paramString2));
        }
        return localCcpResult.getResultString();
    }

    public final String joinMeeting(String paramString1, String paramString2, ECMeetingManager.ECMeetingType paramECMeetingType) {
        String meetingNo = StringHelper2.nullAsEmpty(paramString1);
        String password = StringHelper2.nullAsEmpty(paramString2);
        if ((this.callService != null) && (!this.callService.isRunning())) {
            updateRunningType(paramECMeetingType);
            if (fetchServiceCall(meetingNo, password, paramECMeetingType)) {
                this.callId = paramString1;
                // Joining makes no native request, so there is no server serial number. The hash
                // of the local call id stands in for it and is what the caller receives.
                this.serialNumber = this.serviceCallId.hashCode();
                // The reply is built in the same text form the native calls return, so callers
                // parse join and create results the same way.
                return CcpResult.parse("retvalue:0, serialNum:" + this.serialNumber).getResultString();
            }
        }
        Logger.error(LOG_TAG, "join meeting error , Call service in task %s", new Object[]{(this.callService != null) ? this.callService.getRunningTypeName() : null});
        return CcpResult.errorResult(170486);
    }

    public final String controlInterphoneMic(boolean paramBoolean, String paramString) {
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.controlInterphoneMic(paramBoolean, paramString));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramBoolean));
        }
        return localCcpResult.getResultString();
    }

    public final String createInterphoneMeeting(String[] paramArrayOfString, int paramInt) {
        if ((this.callService != null) && (!this.callService.isRunning())) {
            updateRunningType(ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
            CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.createInterphoneMeeting(paramArrayOfString, paramInt));
            if (localCcpResult.isSuccess()) {
                this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(ECMeetingManager.ECMeetingType.MEETING_INTERCOM));
            }
            return localCcpResult.getResultString();
        }
        return CcpResult.errorResult(170486);
    }

    /**
     * Release quits the helper looper and nulls the helper, so later posts from handleMeetingEvent
     * are skipped. The instance is not meant to be reused for calls after this.
     */
    public final void release() {
        this.callService = null;
        this.runningType = null;
        if (this.messageProcessor != null) {
            this.messageProcessor.release();
            this.messageProcessor = null;
        }
        this.videoRatioCallback = null;
        this.serviceCallback = null;
        this.eventCallback = null;
        // Pending serials are dropped, so callbacks arriving later find no request and report a
        // lookup error.
        if (this.pendingRequests != null) {
            this.pendingRequests.clear();
        }
        this.callId = null;
        this.serviceCallId = null;
        this.serialNumber = -1;
        this.autoJoin = true;
        if (this.handlerHelper != null) {
            Looper localLooper = this.handlerHelper.getLooper();
            if (localLooper != null) {
                localLooper.quit();
            }
        }
        this.handlerHelper = null;
    }

    public final void setCallService(VoipCallManager paramVoipCallManager) {
        this.callService = paramVoipCallManager;
        if (this.callService != null) {
            this.callService.setVideoRatioDelegate(this);
        }
    }

    public final void setVideoRatioCallback(MeetingMessageCallback paramMeetingMessageCallback) {
        this.videoRatioCallback = paramMeetingMessageCallback;
        if (this.messageProcessor != null) {
            this.messageProcessor.setNoticeListener(paramMeetingMessageCallback);
        }
    }

    public final void setServiceCallback(MeetingServiceCallback paramMeetingServiceCallback) {
        this.serviceCallback = paramMeetingServiceCallback;
        this.eventCallback = paramMeetingServiceCallback;
    }


    /**
     * The event is posted only while the helper thread exists, that is before release, but it is
     * always recorded.
     */
    protected final void handleMeetingEvent(String paramString1, String paramString2) {
        if (this.handlerHelper != null) {
            this.handlerHelper.postRunnOnThead(new MeetingEventRunnable(this, paramString1, paramString2));
        }
        ConfigUtils.record(paramString2);
    }


    @Override
    public final boolean dispatchEvent(int paramInt1, int paramInt2) {
        // Outside a meeting the event is not taken. Event 6 still frees the native video
        // conference resources, and false leaves the event to other handlers.
        if ((this.runningType == null) || (this.runningType == VoipCallManager.RunningType.RUNNING_TYPE_NONE) || (this.runningType == VoipCallManager.RunningType.RUNNING_TYPE_VoIP)) {
            if (paramInt1 == 6) {
                IMeetingNativeInterface.releaseVideoConference();
            }
            return false;
        }
        // Meeting call events are handled on the helper thread rather than on the caller's thread.
        this.handlerHelper.postRunnOnThead(new MeetingStateTask(this, paramInt1, paramInt2));
        return true;
    }

    public final boolean exitMeeting(ECMeetingManager.ECMeetingType paramECMeetingType) {
        Logger.info(LOG_TAG, "exit meeting type %s ", new Object[]{paramECMeetingType});
        if (resumeServiceCall()) {
            Logger.info(LOG_TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s", new Object[]{this.serviceCallId, this.runningType});
            return true;
        }
        Logger.error(LOG_TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ", new Object[]{this.serviceCallId, this.callService});
        return false;
    }

    @Override
    public final boolean handleVideoRatio(VideoRatio paramVideoRatio) {
        if (paramVideoRatio == null) {
            Logger.error(LOG_TAG, "handle video ration change fail , sRatio null");
            return false;
        }
        if (this.videoRatioCallback == null) {
            Logger.error(LOG_TAG, "notify video ratio change fail callback null");
            return false;
        }
        try {
            // The change is tagged with the meeting call id when one is known.
            if (this.callId != null) {
                paramVideoRatio.setCallId(this.callId);
            }
            this.videoRatioCallback.onVideoRatioChanged(paramVideoRatio);
            Logger.info(LOG_TAG, "notify video ratio change success");
            return true;
        } catch (RemoteException localRemoteException) {
            Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on VideoRatioChanged");
        }
        // A failed remote delivery still returns true, because the ratio change was handled
        // locally.
        return true;
    }


    @Override
    public final VoipCallManager.RunningType getRunningType() {
        // A meeting counts as running only once a call id is set, not merely after the running
        // type is chosen.
        if ((this.runningType == null) || (StringHelper2.isNullOrEmpty(this.callId))) {
            return VoipCallManager.RunningType.RUNNING_TYPE_NONE;
        }
        return this.runningType;
    }

    public final String dismissMeeting(String paramString, ECMeetingManager.ECMeetingType paramECMeetingType) {
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.dismissMultiMediaMeeting(paramECMeetingType.ordinal() + 1, paramString));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramString, null));
        }
        return localCcpResult.getResultString();
    }

    public final String queryMeetings(String paramString, ECMeetingManager.ECMeetingType paramECMeetingType) {
        CcpResult localCcpResult = CcpResult.parse(IMeetingNativeInterface.queryMultiMediaMeetings(paramECMeetingType.ordinal() + 1, paramString));
        if (localCcpResult.isSuccess()) {
            this.pendingRequests.put(Integer.valueOf(localCcpResult.getSerialNumber()), new PendingRequest(paramECMeetingType));
        }
        return localCcpResult.getResultString();
    }

    public void onMeetingServiceCallback(int paramInt1, String paramString, int paramInt2, int paramInt3) {
        Logger.info(LOG_TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ", new Object[]{Integer.valueOf(paramInt1), paramString, Integer.valueOf(paramInt2), Integer.valueOf(paramInt3)});
        // Event 259 reports a finished member speak or listen operation. It goes straight to the
        // listener with the serial number and state, and it needs no pending entry.
        if (paramInt1 == 259) {
            MeetingServiceCallback localCallback = this.serviceCallback;
            if (localCallback == null) {
                Logger.error(LOG_TAG, "notify ui error , callback null ");
                return;
            }
            try {
                localCallback.onOperationDone(paramInt3, paramInt2);
                return;
            } catch (RemoteException localRemoteException) {
                Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on handleSetMemberSpeak");
                return;
            }
        }
        switch (paramInt1) {
            case 1:
            case 7: {
                Logger.info(LOG_TAG, " onPrepareCallMeeting isAutoJoin %b", new Object[]{Boolean.valueOf(this.autoJoin)});
                // An auto-join on a 200 result turns the create or join reply into a call. The
                // pending request is removed, given the meeting number, and put back under the
                // same serial number. This lets later events for that serial still find the
                // meeting type and number.
                if ((paramInt2 == 200) && (this.autoJoin) && (this.callService != null)) {
                    // The native callback can arrive before the creating thread has stored the
                    // request, so this lookup may wait up to about 3.3 seconds, polling 11 times
                    // at 300 ms each.
                    PendingRequest localRequest = removePendingRequest(paramInt3);
                    if (localRequest == null) {
                        Logger.error(LOG_TAG, "onPrepareCallMeeting un know meeting type ");
                        return;
                    }
                    localRequest.meetingNo = paramString;
                    // A request made with only a meeting number, or only a mic flag, has a null
                    // type. Its number is then used as the call id without conversion.
                    this.callId = (localRequest.type != null) ? MeetingListParser.cacheMeetingNo(localRequest.type, paramString) : paramString;
                    if (fetchServiceCall(paramString, null, localRequest.type)) {
                        this.serialNumber = paramInt3;
                        this.pendingRequests.put(Integer.valueOf(paramInt3), localRequest);
                        return;
                    }
                    Logger.error(LOG_TAG, "fetch call error ");
                }
                // This is reached when the status is not 200, when auto-join is off, when there is
                // no call service, or when the call could not be placed. The listener gets the raw
                // result and the pending entry is dropped.
                notifyMultiMeetingCallback(paramInt3, paramInt2, paramString);
                return;
            }
            case 2: {
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                PendingRequest localRequest = removePendingRequest(paramInt3);
                if ((localRequest != null) && (localRequest.type != null)) {
                    ECMeetingManager.ECMeetingType localType = localRequest.type;
                    List<ECMeetingMember> localMembers = MeetingUserNames.parseMembers(localType, paramString);
                    QueryResult localResult = QueryResult.create(localType);
                    if (localResult != null) {
                        localResult.setMembers(localMembers);
                    }
                    try {
                        localCallback.onQueryResult(paramInt3, paramInt2, localResult);
                        return;
                    } catch (RemoteException localRemoteException) {
                        Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onInviteMemberCallback");
                        return;
                    }
                }
                Logger.error(LOG_TAG, "meeting type error on QueryMeetingMembers ");
                return;
            }
            case 3: {
                // A 200 result releases the meeting call before the listener is told. When the
                // message is empty, the reported meeting number falls back to the pending request
                // and then to the current call id.
                if (paramInt2 == 200) {
                    resumeServiceCall();
                }
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    PendingRequest localRequest = removePendingRequest(paramInt3);
                    String str = paramString;
                    if (StringHelper2.isNullOrEmpty(paramString)) {
                        if (localRequest != null) {
                            str = localRequest.meetingNo;
                        } else {
                            str = this.callId;
                        }
                    }
                    localCallback.onMeetingError(paramInt3, paramInt2, str);
                    this.pendingRequests.remove(Integer.valueOf(paramInt3));
                    return;
                } catch (RemoteException localRemoteException) {
                    Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onMultiMeetingDismissCallback");
                    return;
                }
            }
            case 4: {
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null ");
                    return;
                }
                PendingRequest localRequest = removePendingRequest(paramInt3);
                if ((localRequest != null) && (localRequest.type != null)) {
                    ECMeetingManager.ECMeetingType localType = localRequest.type;
                    long l = StringHelper2.currentTimeMillis();
                    List<ECMeeting> localMeetings = null;
                    // Meetings are parsed only on success, so a failure reaches the listener with
                    // a null list.
                    if (paramInt2 == 200) {
                        localMeetings = MeetingListParser.parseMeetings(localType, paramString);
                    }
                    Logger.debug(LOG_TAG, "end parser meeting and change meetingNo %d ", new Object[]{Long.valueOf(StringHelper2.currentTimeMillis() - l)});
                    try {
                        localCallback.onMembersChanged(paramInt3, paramInt2, localMeetings);
                        return;
                    } catch (RemoteException localRemoteException) {
                        Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onQueryMeetingsCallback");
                        return;
                    }
                }
                Logger.error(LOG_TAG, "handleQueryMeetings fail type null");
                return;
            }
            case 5: {
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                try {
                    localCallback.onMeetingState(paramInt3, paramInt2, paramString);
                    return;
                } catch (RemoteException localRemoteException) {
                    Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onInviteMemberCallback");
                    return;
                }
            }
            case 6: {
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    PendingRequest localRequest = removePendingRequest(paramInt3);
                    // Only entries that carry a password field, which are those stored by
                    // deleteMeetingMember, are reported. Others are logged and dropped.
                    if ((localRequest != null) && (localRequest.meetingPassword != null)) {
                        localCallback.onMeetingNotify(paramInt3, paramInt2, (StringHelper2.isNullOrEmpty(paramString) && (localRequest.meetingNo != null)) ? localRequest.meetingNo : paramString);
                        return;
                    }
                    Logger.error(LOG_TAG, "onMultiMeetingRemoveMember remove meeting member fail");
                    return;
                } catch (RemoteException localRemoteException) {
                    Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onMultiMeetingDismissCallback");
                    return;
                }
            }
            case 8: {
                if (this.serviceCallback == null) {
                    Logger.error(LOG_TAG, "notify remote error , callback null");
                    return;
                }
                try {
                    PendingRequest localRequest = removePendingRequest(paramInt3);
                    // With no pending entry the mic is reported as on.
                    boolean bool = (localRequest == null) || (localRequest.micOn);
                    this.serviceCallback.onSpeakingChanged(paramInt3, paramInt2, bool, paramString);
                    return;
                } catch (RemoteException localRemoteException) {
                    Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onInterPhoneControlMicCallback");
                    return;
                }
            }
            case 9: {
                MeetingSession localSession = this.messageProcessor;
                if (localSession == null) {
                    Logger.error(LOG_TAG, "send receive meeting msg error mMeetingMessageProcessor null");
                    return;
                }
                localSession.dispatchMeetingMsg(paramInt3, paramString);
                return;
            }
            case 10:
            case 11: {
                // Event 10 reports mute on and event 11 reports mute off.
                boolean bool = (paramInt1 == 10);
                MeetingServiceCallback localCallback = this.serviceCallback;
                if (localCallback == null) {
                    Logger.error(LOG_TAG, "notify ui error , callback null");
                    return;
                }
                try {
                    localCallback.onMuteChanged(paramInt3, paramInt2, bool);
                    return;
                } catch (RemoteException localRemoteException) {
                    Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onObtainVideoFrameCallback");
                    return;
                }
            }
            case 12:
            case 13: {
                // A zero result is reported to the listener as 200.
                if (paramInt3 == 0) {
                    paramInt3 = 200;
                }
                // Event 12 reports a started stream and event 13 a stopped one.
                boolean bool = (paramInt1 == 12);
                if (StringHelper2.isNullOrEmpty(paramString)) {
                    Logger.error(LOG_TAG, "obtain member video frame callback error .");
                    return;
                }
                try {
                    JSONObject localJSONObject = new JSONObject(paramString);
                    String meetingId = localJSONObject.has("meetingId") ? localJSONObject.getString("meetingId") : null;
                    String sipCallId = CallMessageParser.parse(localJSONObject.has("sip") ? localJSONObject.getString("sip") : null).callId;
                    MeetingServiceCallback localCallback = this.serviceCallback;
                    if (localCallback == null) {
                        Logger.error(LOG_TAG, "notify remote error , callback null");
                        return;
                    }
                    try {
                        localCallback.onStreamChanged(paramInt3, bool, meetingId, sipCallId);
                        return;
                    } catch (RemoteException localRemoteException) {
                        Logger.printErrStackTrace(LOG_TAG, localRemoteException, "get RemoteException on onObtainMemberVideoFrameCallback");
                        return;
                    }
                } catch (JSONException localJSONException) {
                    Logger.printErrStackTrace(LOG_TAG, localJSONException, "get JSONException");
                    return;
                }
            }
            default:
                break;
        }
    }


    /**
     * This holds what a native reply needs but does not carry, keyed by serial number. Each
     * constructor fills one group of fields and leaves the others at their defaults.
     */
    public static final class PendingRequest {
        ECMeetingManager.ECMeetingType type;
        String meetingNo;
        String meetingPassword;
        boolean micOn;

        public PendingRequest(ECMeetingManager.ECMeetingType paramECMeetingType) {
            this.type = paramECMeetingType;
        }

        public PendingRequest(String paramString1, String paramString2) {
            this.meetingNo = paramString1;
            this.meetingPassword = paramString2;
        }

        public PendingRequest(boolean paramBoolean) {
            this.micOn = paramBoolean;
        }
    }
}
