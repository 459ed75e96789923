/*
 * Runs one-to-one voice and video calls on top of a native call library and reports their progress
 * to a CallCallback. create picks a front camera, builds the manager and registers it as the
 * target of native call events. Outgoing calls go from makeCall through makeCallInternal to the
 * native library. Native events come back through onVoIPServiceCallback, which routes them to
 * dispatchMakeCallFailed, handleIncomingCall, onCallReleased or dispatchCallEventTo. Those methods
 * share callEntry (the one current call), runningType (idle or busy), the incoming and outgoing
 * call id lists and the ring player. An optional CallStateDelegate sees each dispatched event
 * before the app callback does.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.BaseCallManager;
import com.yuntongxun.ecsdk.core.CallIntentActions;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.call.userdata.CallUserData;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.ipc.CallEventHub;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.ByteDecoder;
import com.yuntongxun.ecsdk.core.util.ByteEncoder;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * VoIP 呼叫管理
 */
public class VoipCallManager extends BaseCallManager implements OnPermissionCallback {
    static final String TAG = Logger.getTag(VoipCallManager.class);

    /**
     * The camera that the last selectCamera chose.
     */
    public static int cameraIndex;
    /**
     * Receives every CallEvents built in dispatchCallEventTo, plus the media switch, remote, DTMF,
     * video ratio and media change notices. create sets it, release sets it to null, and each use
     * first checks it for null.
     */
    protected CallCallback callback;
    /**
     * The single current call. makeCallInternal replaces it with a new entry, handleIncomingCall
     * refills it through ensureCallEntry, and onCallReleased resets it. It is null until the first
     * call and again after release.
     */
    CallEntry callEntry;
    /**
     * Busy marker. Any value other than NONE makes isRunning true, so new outgoing calls fail with
     * 170486 and incoming ones are rejected. It becomes VoIP on a started outgoing call or an
     * announced incoming call, goes back to NONE on failure or release, and syncRunningType can
     * overwrite it from the delegate.
     */
    private RunningType runningType = RunningType.RUNNING_TYPE_NONE;
    /**
     * Ids of announced incoming calls, guarded by locking on the list itself. addIncomingCallId
     * only adds to an empty list, so it holds at most one id.
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<>();
    /**
     * Ids returned by the native makeCall. removeCallId checks this list and the incoming one to
     * decide whether a released call belongs to this manager.
     */
    private final LinkedList<String> outgoingCallIds = new LinkedList<>();
    /**
     * Read only by isHoldSystemCall. It uses the context field of the base class, so that field
     * must already be set when this initializer runs.
     */
    private TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
    /**
     * Read again from ConfigUtils each time an incoming call is announced, so this initial value
     * matters only until then.
     */
    private PendingIntent callPendingIntent = ConfigUtils.getCallPendingIntent();
    /**
     * Plays the alerting, repeating and continuous tones in handleCallEvent. The constructor also
     * hands it to ConfigUtils.
     */
    private RingPlayer callTimer;

    /**
     * Private, so instances come only from create, which also wires the callback and the native
     * registration.
     */
    private VoipCallManager(Context context) {
        super(context);
        callTimer = new RingPlayer(context);
        ConfigUtils.setRingPlayer(callTimer);
    }

    /**
     * Inner, non-static class holding the id, type, parties and direction of one call.
     */
    public final class CallEntry {
        /**
         * 呼叫ID
         */
        public String callId;
        /**
         * 呼叫类型
         */
        public ECVoIPCallManager.CallType callType;
        /**
         * 呼叫方
         */
        public String callerId;
        /**
         * 被呼叫者
         */
        public String calleeId;
        /**
         * 表示当前呼叫是否是接听
         */
        public boolean isIncoming = false;
        /**
         * 最后一次呼叫时间
         */
        public long lastCallTime;

        /**
         * 清除缓存
         */
        public final void reset() {
            // reset leaves lastCallTime as it is and sets callType to VOICE rather than null, so
            // code that reads callType after a reset sees VOICE.
            isIncoming = false;
            callType = ECVoIPCallManager.CallType.VOICE;
            callerId = null;
            calleeId = null;
            callId = null;
        }

        /**
         * 获取呼叫对端
         */
        public final String getPeer() {
            // The remote party depends on direction: an incoming call from a to b returns a, and
            // an outgoing call from a to b returns b.
            if (isIncoming)
                return callerId;
            return calleeId;
        }
    }

    /**
     * Returns the index of the first capability whose width times height is at least 153600. It
     * returns 0 for a null array or when none reaches that value. For example, 320x240 (76800)
     * followed by 640x480 (307200) gives index 1.
     */
    private static int findPreferredCapability(CameraCapability[] cameraCapabilities) {
        if (cameraCapabilities == null)
            return 0;
        for (int i = 0; i < cameraCapabilities.length; i++) {
            CameraCapability cameraCapability = cameraCapabilities[i];
            int wh = (cameraCapability.width * cameraCapability.height);
            if (wh >= 153600)
                return i;
        }
        return 0;
    }

    public static VoipCallManager create(Context context, CallEventHub callEventHub) {
        SessionReset.applyDefaults();
        VoipCallManager manager = new VoipCallManager(context);
        manager.callback = callEventHub;
        // The camera setup sits in a try block with an empty catch, so any failure there leaves
        // the camera choice unchanged and still lets the native callback be registered.
        try {
            int selectIndex = 0;
            final CameraInfo[] cameraInfo = IVoIPNative.getCameraInfo();
            if (cameraInfo != null) {
                boolean find = false;
                for (int i = 0, N = cameraInfo.length; i < N; i++) {
                    final CameraInfo info = cameraInfo[i];
                    if (info != null) {
                        // Matches by the array index: the entry at index 1 needs a name containing
                        // "Camera 1, Facing front, Orientation ". The first match wins, and with
                        // no match selectIndex stays 0.
                        String match = "Camera " + i + ", Facing front, Orientation ";
                        find = StringHelper2.nullAsEmpty(info.name).contains(match);
                        if (find) {
                            selectIndex = i;
                            break;
                        }

                    }
                }

                // 默认前置摄像头
                final CameraCapability[] cameraCapabilities = cameraInfo[selectIndex].caps;
                // If the chosen camera reports no capabilities, selectCamera is not called at all.
                if (cameraCapabilities != null) {
                    int capIndex = findPreferredCapability(cameraCapabilities);
                    int fps = cameraCapabilities[capIndex].maxFPS;
                    // Caps the frame rate at 15: a maxFPS of 30 becomes 15, while 10 stays 10.
                    if (fps > 15) fps = 15;
                    VoipCallManager.selectCamera(selectIndex,
                            capIndex,
                            fps,
                            ECVoIPSetupManager.Rotate.ROTATE_AUTO,
                            false);
                }

            }
        } catch (Exception e) {

        }
        // The JNI descriptor names a void method taking int, String, String and int, which is the
        // signature of onVoIPServiceCallback. Renaming that method or changing its parameters
        // would break the native callback.
        IVoIPNative.setVoIPCallBackParams(manager,
                "onVoIPServiceCallback",
                "(ILjava/lang/String;Ljava/lang/String;I)V");
        return manager;
    }

    /**
     * 返回按分隔符拆分后的最后一段
     */
    private static String lastSegment(String text, String separator) {
        // TextUtils.split treats the separator as a regular expression and keeps empty pieces. For
        // example, "sud=abc" splits into an empty string and "abc", and this returns "abc". For
        // empty text the array is empty, index 0 throws, and the catch returns null.
        try {
            String[] parts = TextUtils.split(text, separator);
            return parts[parts.length - 1 < 0 ? 0 : parts.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the index in the static cameraIndex, then passes rotate.ordinal() to native. The
     * order of the Rotate constants is therefore the value native receives, and reordering them
     * changes its meaning.
     */
    public static void selectCamera(int cameraIndex, int capabilityIndex, int fps,
                                    ECVoIPSetupManager.Rotate rotate, boolean force) {
        Logger.info(TAG,
                "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B",
                cameraIndex, capabilityIndex, fps, rotate, force);
        VoipCallManager.cameraIndex = cameraIndex;
        IVoIPNative.selectCamera(cameraIndex, capabilityIndex, fps, rotate.ordinal(), force);
    }

    /**
     * A null userInfo is ignored. Otherwise the nickname and phone number go into the static
     * CallUserData store, which is separate from any one CallEntry.
     */
    public static void setUserInfo(VoIPCallUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String nickName = userInfo.getNickName();
        String phoneNumber = userInfo.getPhoneNumber();
        CallUserData.setNickName(nickName);
        CallUserData.setPhoneNumber(phoneNumber);
        Logger.debug(TAG, "set user info nickname %s , phone %s ", nickName, phoneNumber);
    }

    /**
     * Event 1 is the failure event. Passing a null type makes dispatchCallEventTo use the current
     * runningType.
     */
    private boolean dispatchCallFailed(CallEntry callEntry, int reason) {
        return dispatchCallEventTo(null, 1, callEntry, reason);
    }

    /**
     * Uses whatever call callEntry currently holds.
     */
    private boolean dispatchCallEvent(RunningType runningType, int event, int reason) {
        return dispatchCallEventTo(runningType, event, callEntry, reason);
    }

    /**
     * Offers the event to the delegate first. If the delegate does not consume it, and the type
     * (or the current type when null is passed) is VoIP, it plays ring handling and notifies the
     * callback, then returns true. Any other type, including NONE, returns false and nothing is
     * notified.
     */
    private boolean dispatchCallEventTo(RunningType runningType, int event, CallEntry callEntry, int reason) {
        final CallStateDelegate callStateDelegate = this.callStateDelegate;
        if (callStateDelegate != null) {
            // map the call event to the delegate's method code
            int code = -1;
            // Maps 1 to 5, 7 to 6, 10 to 2, 3 to 3 and 4 to 4. Events 2, 5 and 6 reach the
            // delegate as -1.
            switch (event) {
                case 1:
                    code = 5;
                    break;
                case 7:
                    code = 6;
                    break;
                case 10:
                    code = 2;
                    break;
                case 3:
                    code = 3;
                    break;
                case 4:
                    code = 4;
                    break;
            }
            // A true result consumes the event: no ring handling and no app callback follow.
            if (callStateDelegate.dispatchEvent(code, reason)) {
                Logger.debug(TAG, "dispatch call event for meeting .");
                return true;
            }
        }
        if (runningType == null) {
            runningType = this.runningType;
        }
        if (runningType == RunningType.RUNNING_TYPE_VoIP) {
            // DIRECT calls skip the ring player but the callback below is still notified.
            if (callEntry != null && callEntry.callType != ECVoIPCallManager.CallType.DIRECT) {
                handleCallEvent(callEntry, event, reason);
            }
            if (callback != null) {
                final CallEvents callEvents = new CallEvents();
                // With no entry, the CallEvents carries only state and reason.
                if (callEntry != null) {
                    callEvents.setCaller(callEntry.callerId);
                    callEvents.setCallId(callEntry.callId);
                    callEvents.setCalled(callEntry.calleeId);
                    callEvents.setCallType(callEntry.callType);
                    callEvents.setDirect(callEntry.isIncoming ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
                }
                ECVoIPCallManager.ECCallState ecCallState = null;
                // Events 2 and 3 both report ALERTING. An unknown event is logged, but the
                // callback is still called with a null state.
                switch (event) {
                    case 1:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                        break;
                    case 2:
                    case 3:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                        break;
                    case 10:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                        break;
                    case 4:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                        break;
                    case 7:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                        break;
                    case 6:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                        break;
                    case 5:
                        ecCallState = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                        break;
                    default:
                        Logger.error(TAG, "handle callState error , event %d", event);
                        break;
                }
                callEvents.setState(ecCallState);
                callEvents.setReason(reason);

                callback.onCallEvent(callEvents);
            }
            Logger.debug(TAG, "dispatch call event for voip . ， mCallback %s ", callback);
            return true;
        }
        Logger.debug(TAG, "dispatch call event fail type %s .", runningType);
        return false;
    }

    /**
     * Drives the ring player from the event code. Events 4 and 7 stop it. Event 3 starts a
     * repeating ring. Event 2 marks the player started and plays a single ring. Event 1 stops it,
     * and only for reasons 175486 and 175603 plays a continuous tone whose completion is handled
     * by CallReleaseCallback.
     */
    private void handleCallEvent(final CallEntry callEntry, int event, int reason) {
        if (event == 4
                || event == 7) {
            stopCallTimer();
        } else if (event == 3) {
            if (callTimer != null)
                callTimer.playRing(RingPlayer.RingMode.REPEAT, 100L, 0);
        } else if (event == 2) {
            if (callTimer != null) {
                callTimer.started = true;
                callTimer.playRing(RingPlayer.RingMode.ONCE, 100L, 3);
            }
        } else if (event == 1) {
            stopCallTimer();
            if (reason == 175486
                    || reason == 175603) {
                // Marks the manager busy, so isRunning stays true while the failure tone plays and
                // until onCallReleased resets it.
                runningType = RunningType.RUNNING_TYPE_VoIP;
                callTimer.setCompletionCallback(new CallReleaseCallback(this, callEntry));
                // Re-applies the current enabled flag unchanged before the tone starts.
                AudioController.setEnabled(AudioController.isEnabled());
                boolean start = callTimer.playRing(RingPlayer.RingMode.CONTINUOUS, 0L, 0);
                // If the tone did not start, the call is released at once instead of waiting for
                // the completion callback.
                if (!start && callEntry != null) {
                    onCallReleased(callEntry.callId);
                }
            }
        }
    }

    /**
     * Announces the current incoming call, either through the configured PendingIntent or through
     * a permission-restricted broadcast. It needs a callEntry with a non-empty caller and call id,
     * otherwise it returns false before building anything. On success it starts the single
     * alerting ring.
     */
    private boolean sendIncomingCallIntent(String[] remoteCallers) {
        boolean isSend = true;
        if (callEntry == null
                || StringHelper2.isNullOrEmpty(callEntry.callerId) || StringHelper2.isNullOrEmpty(callEntry.callId)) {
            if (callEntry != null)
                Logger.debug(TAG, "dispatch incoming call error caller %s , callId %s ", callEntry.callerId, callEntry.callId);
            else {
                Logger.debug(TAG, "dispatch incoming call error caller null , callId null ");
            }
            return false;
        }
        // Re-read on each call, so a PendingIntent configured after construction is still used.
        callPendingIntent = ConfigUtils.getCallPendingIntent();
        final Intent sendIntent = new Intent();
        sendIntent.putExtra("com.ccp.phone.call_type", callEntry.callType);
        sendIntent.putExtra("com.ccp.phone.callId", callEntry.callId);
        sendIntent.putExtra("com.ccp.phone.caller", callEntry.callerId);
        if (remoteCallers != null) {
            sendIntent.putExtra("com.ccp.phone.remote", remoteCallers);
            Logger.info(TAG, " get remote caller params: %s", StringHelper2.join(remoteCallers, ","));
        }
        // Huawei devices on Android 5.1.1 get the broadcast instead of the PendingIntent
        boolean hasHwPendingIntents = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                && android.os.Build.VERSION.RELEASE.equalsIgnoreCase("5.1.1");
        if (callPendingIntent != null && !hasHwPendingIntents) {
            try {
                // The extras in sendIntent are merged into the PendingIntent's own intent under
                // the standard fill-in rules.
                callPendingIntent.send(context, 0, sendIntent);
            } catch (PendingIntent.CanceledException e) {
                Logger.exception(TAG, e, "got an PendingIntent.CanceledException");
                isSend = false;
            }
        } else {
            // Fallback path: the broadcast uses SDK_NOTIFY_ACTION, carries all the same extras
            // plus option type 1, and only receivers holding INCOMING_CALL_PERMISSION get it.
            Logger.error(TAG, "Call PendingIntent null , then send broadcast.");
            Context sendContext = this.context;
            if (sendContext != null) {
                Intent intent = new Intent(CallIntentActions.SDK_NOTIFY_ACTION);
                intent.putExtras(sendIntent);
                intent.putExtra("sdk_notify_option_type", 1);
                sendContext.sendBroadcast(intent, INCOMING_CALL_PERMISSION);
            } else {
                Logger.error(TAG, "context null , then ignore.");
                isSend = false;
            }
        }
        if (isSend) {
            // Calls handleCallEvent directly with event 2, so the ring starts without going
            // through dispatchCallEventTo and the app callback is not notified here.
            handleCallEvent(this.callEntry, 2, 200);
        }
        return isSend;
    }

    /**
     * Syncs the type from the delegate, keeps a copy, then sets the manager idle before the id
     * check. A failure for an id other than the current call therefore still frees the manager,
     * but nothing is dispatched for it.
     */
    private void dispatchMakeCallFailed(String callId, int reason) {
        syncRunningType();
        RunningType runningType = this.runningType;
        this.runningType = RunningType.RUNNING_TYPE_NONE;
        if (callEntry == null || callId == null
                || !callId.equals(callEntry.callId)) {
            Logger.error(TAG, "Could not handle call fail event , current call id %s fail id %s ", callEntry == null ? "" : callEntry.callId, callId);
            return;
        }
        Logger.debug(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, reason);
        dispatchCallEvent(runningType, 1, reason);
    }

    /**
     * Holds the same class-wide lock as handleIncomingCall, so a release and a new incoming call
     * never interleave.
     */
    final void onCallReleased(String callId) {
        synchronized (VoipCallManager.class) {
            if (ConfigUtils.getHandler() != null) {
                // Cancels any timeoutTask still pending from releaseCall.
                ConfigUtils.getHandler().removeCallbacks(timeoutTask);
            }
            CallUserData.clearCallData();
            Logger.debug(TAG, "onCallReleased :: call id %s", callId);

            boolean isUpwards = removeCallId(callId);
            Logger.debug(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
            // An id found in neither list ends the method here, after CallUserData was already
            // cleared; ring, audio, state and entry are left as they are.
            if (!isUpwards) {
                return;
            }
            stopCallTimer();
            syncRunningType();
            // Gives native a null video view user.
            setVideoView(false, null);
            stopAudioController();
            startAudioController();

            Logger.info(TAG, "onCallReleased :: Being release runningType %s ", runningType.getDescription());
            // Copies and then clears runningType before dispatching event 7 with reason 200, so
            // listeners already see an idle manager. If the type was already NONE, no release
            // event is sent.
            if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
                RunningType runningType = this.runningType;
                this.runningType = RunningType.RUNNING_TYPE_NONE;
                dispatchCallEvent(runningType, 7, 200);
            }
            if (callEntry != null)
                callEntry.reset();

            // Clears the shared call state in ConfigUtils, and in CallEventHub when a hub is
            // configured.
            ConfigUtils.clearCallState();
            if (ConfigUtils.getCallEventHub() != null) {
                CallEventHub.clearCallState();
            }
        }
    }


    /**
     * 移除等待的通话请求
     *
     * @param callId 呼叫ID
     */
    private boolean removeCallId(String callId) {
        // Returns whether callId was found in either list. A match empties that whole list. A
        // LinkedList iterator's hasNext then sees the smaller size and ends the loop. If an
        // exception occurs before the outgoing block finishes, the initial true is returned. For
        // example, "x" with incoming ["x"] and no outgoing ids returns true, and an id found in
        // neither list returns false.
        boolean isUpwards = true;
        try {
            boolean isFind = false;
            synchronized (incomingCallIds) {
                int removedFromIncoming = incomingCallIds.size();
                if (removedFromIncoming > 0) {
                    Iterator<String> iterator = incomingCallIds.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        if (id.equals(callId)) {
                            isFind = true;
                            incomingCallIds.clear();
                            Logger.info(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d",
                                    callId, incomingCallIds.size());
                            continue;
                        }
                        Logger.info(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s",
                                callId, id);
                    }
                }
            }
            synchronized (outgoingCallIds) {
                int removedFromOutgoing = outgoingCallIds.size();
                if (removedFromOutgoing > 0) {
                    // 移除所有匹配项
                    Iterator<String> iterator = outgoingCallIds.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        if (id.equals(callId)) {
                            isFind = true;
                            outgoingCallIds.clear();
                            Logger.info(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d",
                                    callId, incomingCallIds.size());
                            continue;
                        }
                        Logger.info(TAG, "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s",
                                callId, id);
                    }
                }
                isUpwards = isFind;
            }
        } catch (Exception e) {
            Logger.exception(TAG, e, "get Exception ");
        }
        return isUpwards;
    }

    /**
     * 添加呼出请求到呼叫列表
     *
     * @param callId 呼叫ID
     * @return 是否添加成功
     */
    private boolean addOutgoingCallId(String callId) {
        // Refuses an empty id or an idle type. makeCallInternal sets runningType before calling
        // this, so a successful native call normally passes. Its result is not checked by that
        // caller.
        if (StringHelper2.isNullOrEmpty(callId)
                || runningType == null
                || runningType == RunningType.RUNNING_TYPE_NONE) {
            Logger.error(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
            return false;
        }
        synchronized (outgoingCallIds) {
            if (!TextUtils.isEmpty(callId)) {
                boolean isAdd = outgoingCallIds.add(callId);
                Logger.debug(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIds);
                return isAdd;
            }
        }
        Logger.error(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
        return false;
    }

    /**
     * 添加接收的VoIP请求
     *
     * @param callId 呼叫ID
     */
    private boolean addIncomingCallId(String callId) {
        // Allows only one pending incoming id. If one is already stored, the new call is released
        // through releaseCall and false is returned, which handleIncomingCall treats as a failure.
        if (StringHelper2.isNullOrEmpty(callId)) {
            Logger.error(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, incomingCallIds);
            return false;
        }
        boolean isAdd = false;
        synchronized (incomingCallIds) {
            if (incomingCallIds.size() > 0) {
                releaseCall(callId);
                return isAdd;
            }
            isAdd = incomingCallIds.add(callId);
            Logger.debug(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", isAdd, incomingCallIds);
        }
        return isAdd;
    }

    /**
     * 拼装接收到的传入字符串
     *
     * @param callId 呼叫ID
     */
    private static String prefixIncomingCallId(String callId) {
        // For example, "bob" becomes "IncomingCall:bob". setVideoView and getRemoteUser both use
        // this, so they produce the same string for the same incoming peer.
        return "IncomingCall:" + callId;
    }

    /**
     * Each of the four entity fields goes through nullAsEmpty, and the last two native arguments
     * are fixed.
     */
    public static String makeCallBackString(InnerCallBackEntity entity) {
        return IVoIPNative.makeCallBack(StringHelper2.nullAsEmpty(entity.getCaller()),
                StringHelper2.nullAsEmpty(entity.getCalled()),
                StringHelper2.nullAsEmpty(entity.getCallerDisplay()),
                StringHelper2.nullAsEmpty(entity.getCalledDisplay()),
                "", 0);
    }


    /**
     * When set, it gets first chance at every dispatched event, supplies runningType through
     * syncRunningType, and stops getVideoViewUser from setting a video view.
     */
    private CallStateDelegate callStateDelegate;

    /**
     * 设置事件拦截器
     */
    public final void setCallStateDelegate(CallStateDelegate stateDelegate) {
        this.callStateDelegate = stateDelegate;
    }

    /**
     * Consulted only for video ratio events flagged as meeting ratios.
     */
    private VideoRatioDelegate videoRatioDelegate;

    public final void setVideoRatioDelegate(VideoRatioDelegate videoRatioDelegate) {
        this.videoRatioDelegate = videoRatioDelegate;
    }

    /**
     * Only whether this is null matters: stopAudioController and startAudioController call static
     * AudioController methods, and this field just decides whether they run.
     */
    private AudioController audioController;

    public final void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    public static CameraInfo[] getCameraInfos() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Clears both id lists and drops the references it holds, including context. Afterwards
     * callback notifications are skipped by their null checks, and the broadcast fallback in
     * sendIncomingCallIntent reports failure.
     */
    public final void release() {
        CallUserData.clearAll();

        if (incomingCallIds != null) {
            incomingCallIds.clear();
        }
        if (outgoingCallIds != null) {
            outgoingCallIds.clear();
        }
        videoRatioDelegate = null;
        telephonyManager = null;
        callEntry = null;
        callback = null;
        callPendingIntent = null;
        callStateDelegate = null;
        audioController = null;
        context = null;
    }

    /**
     * Creates the entry if needed, then resets it. Incoming calls fill this same object, while
     * makeCallInternal replaces it right after.
     */
    private void ensureCallEntry() {
        if (callEntry == null) {
            callEntry = new CallEntry();
        }
        callEntry.reset();
    }

    /**
     * Only for video calls with no delegate set does it pass the peer to native and return the id
     * it set; otherwise it returns null. Callers ignore the return value.
     */
    private String getVideoViewUser() {
        if (callEntry == null) {
            Logger.error(TAG, "video view is null or CallEntry null");
            return null;
        }
        if (callEntry.callType != ECVoIPCallManager.CallType.VIDEO) {
            return null;
        }
        String videoViewUid = callEntry.getPeer();
        if (callStateDelegate == null
                && !StringHelper2.isNullOrEmpty(videoViewUid)) {
            return setVideoView(callEntry.isIncoming, videoViewUid);
        } else {
            Logger.error(TAG, " video view is null.");
        }
        return null;
    }

    /**
     * An incoming peer "bob" reaches native as "IncomingCall:bob", while an outgoing peer goes as
     * is.
     */
    private static String setVideoView(boolean incoming, String user) {
        Logger.info(TAG, "[setVideoViewUser] userId: %s ", user);
        String videoViewUid = user;
        if (incoming) {
            videoViewUid = prefixIncomingCallId(user);
        }
        IVoIPNative.setVideoView(videoViewUid);
        return videoViewUid;
    }

    /**
     * Without a delegate, runningType is left unchanged.
     */
    private void syncRunningType() {
        final CallStateDelegate callStateDelegate = this.callStateDelegate;
        if (callStateDelegate != null) {
            runningType = callStateDelegate.getRunningType();
        }
    }

    /**
     * 系统电话是否处于通话中
     */
    private boolean isHoldSystemCall() {
        final TelephonyManager manager = this.telephonyManager;
        // A call state of 2 is TelephonyManager.CALL_STATE_OFFHOOK. A ringing system call (state
        // 1) does not count as busy.
        return manager != null && manager.getCallState() == 2;
    }

    /**
     * Calls AudioController.setEnabled(false), and only when a controller is set.
     */
    private void stopAudioController() {
        if (audioController == null) {
            return;
        }
        AudioController.setEnabled(false);
    }

    /**
     * Calls AudioController.setActive(false), and only when a controller is set.
     */
    private void startAudioController() {
        if (audioController == null) {
            return;
        }
        AudioController.setActive(false);
    }

    /**
     * 拨打电话
     */
    public final String makeCall(ECVoIPCallManager.CallType callType, String callee) {
        Logger.debug(TAG, "makeCall:: callType %s , called %s ", callType.name(), callee);
        // Public calls always use the VoIP running type.
        return makeCallInternal(callType, callee, RunningType.RUNNING_TYPE_VoIP);
    }

    /**
     * Checks busy and system-call state, guards against a repeat within two seconds, prepares call
     * data, marks the manager busy, and then asks native for the call. A failure at any step
     * dispatches event 1 and returns the id it has at that point.
     */
    protected final String makeCallInternal(ECVoIPCallManager.CallType callType, String callee, RunningType runningType) {
        final CallEntry cs = new CallEntry();
        cs.callType = callType;
        cs.calleeId = callee;
        cs.callerId = UserAccountProvider.getUserId();
        cs.isIncoming = false;
        // A provisional id from the encoded timestamp. It is returned on the busy and too-soon
        // failures so the caller gets the id used in that failure event. On success the native id
        // replaces it.
        String callId = ByteEncoder.encode(String.valueOf(StringHelper2.timestamp()).getBytes());
        cs.callId = callId;
        // The busy check comes before the system-call check, and both use reason 170486. The busy
        // case dispatches with the current type; the system-call case uses the requested type.
        if (isRunning()) {
            Logger.debug(TAG, "call busy ,runningType %s , callId %s", this.runningType.getDescription(), getCallId());
            dispatchCallEventTo(this.runningType, 1, cs, 170486);
            return callId;
        }
        boolean holdSystemCall = isHoldSystemCall();
        if (holdSystemCall) {
            Logger.error(TAG, "call busy [ isHoldSystemCall %b ]", isHoldSystemCall());
            dispatchCallEventTo(runningType, 1, cs, 170486);
            return callId;
        }

        // Resets the old entry before it is replaced by the new one.
        ensureCallEntry();
        callEntry = cs;
        long currentTime = System.currentTimeMillis();

        // Compares the current time with the entry's lastCallTime. A difference of 2000 ms or less
        // in either direction fails the call with 170020 before native is called.
        if (Math.abs(currentTime - callEntry.lastCallTime) <= (1000L * 2)) {
            dispatchCallFailed(callEntry, 170020);
            return callId;
        }
        callEntry.lastCallTime = System.currentTimeMillis();
        getVideoViewUser();
        CallUserData.prepareCallData();
        // Set before the native call so addOutgoingCallId accepts the returned id.
        this.runningType = runningType;
        stopAudioController();
        startAudioController();

        // makecall
        callId = makeCallByRunningType(callEntry);
        Logger.info(TAG, "makeCallByRunningType callId %s , runningType %s", callId, this.runningType.getDescription());
        // An empty native id fails the call with 170015 and returns the manager to idle.
        if (StringHelper2.isNullOrEmpty(callId)) {
            dispatchCallFailed(this.callEntry, 170015);
            this.runningType = RunningType.RUNNING_TYPE_NONE;
            return callId;
        }
        // Removes any release timeout still pending from an earlier call.
        if (ConfigUtils.getHandler() != null) {
            ConfigUtils.getHandler().removeCallbacks(timeoutTask);
        }
        addOutgoingCallId(callId);

        Logger.debug(TAG, "makeCallByRunningType success , callId : %s , runningType %s", callId, this.runningType.getDescription());
        return callId;
    }

    /**
     * Passes callType.ordinal() to native, so the order of the CallType constants is the native
     * encoding. The nullAsEmpty value is only logged, and native receives calleeId as is.
     */
    private String makeCallByRunningType(CallEntry callEntry) {
        int callType = callEntry.callType.ordinal();
        String called = StringHelper2.nullAsEmpty(callEntry.calleeId);
        Logger.debug(TAG, "nativeMakeCall callType %d , called %s", callType, called);
        String callId = IVoIPNative.makeCall(callType, callEntry.calleeId);
        // Overwrites the provisional timestamp id on the entry with the native one.
        callEntry.callId = callId;
        return callId;
    }

    /**
     * Posted by releaseCall with a 1900 ms delay, and removed by onCallReleased and
     * makeCallInternal.
     */
    public Runnable timeoutTask = new CallTimeoutTask(this);

    /**
     * An empty id dispatches release event 7 with reason -1 for the current entry and never
     * reaches native. Otherwise it stops the ring if the id is the current call, asks native to
     * release, and then either posts timeoutTask or, with no handler, runs onCallReleased at once.
     */
    public final void releaseCall(String callId) {
        if (StringHelper2.isNullOrEmpty(callId)) {
            Logger.error(TAG, "releaseCall error callId %s ", callId);
            if (callEntry != null) {
                dispatchCallEventTo(null, 7, callEntry, -1);
            }
            return;
        }
        if (callEntry != null && callEntry.callId != null
                && callId.equals(callEntry.callId)) {
            stopCallTimer();
        }
        int ret = IVoIPNative.releaseCall(callId, 0);
        Logger.debug(TAG, "releaseCall ret %d , callId %s ", ret, callId);
        if (ConfigUtils.getHandler() != null) {
            ConfigUtils.getHandler().postDelayed(timeoutTask, 1900L);
        } else {
            onCallReleased(callId);
        }
    }

    protected final boolean isRunning() {
        return this.runningType != null && this.runningType != RunningType.RUNNING_TYPE_NONE;
    }

    /**
     * An empty id dispatches event 7 with reason -1 instead of rejecting. Unlike releaseCall, this
     * never calls onCallReleased itself.
     */
    public final void rejectCall(String callId, int reason) {
        if (StringHelper2.isNullOrEmpty(callId)) {
            Logger.error(TAG, "rejectCall error callid %s ", callId);
            if (callEntry != null) {
                dispatchCallEventTo(runningType, 7, callEntry, -1);
            }
            return;
        }
        if (callEntry != null && callEntry.callId != null
                && callId.equals(callEntry.callId)) {
            stopCallTimer();
        }
        // Only 175486 and 486 pass through; every other reason becomes 175603. For example, the
        // 170486 used by handleIncomingCall reaches native as 175603.
        if (175486 != reason
                && 486 != reason) {
            reason = 175603;
        }
        int ret = IVoIPNative.rejectCall(callId, reason);
        Logger.debug(TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reason);
    }

    protected final String getRunningTypeName() {
        return runningType == null ? "" : runningType.getDescription();
    }

    /**
     * Needs a current entry and uses that entry's call type, without checking that callId matches
     * the entry's id.
     */
    public final void acceptCall(String callId) {
        if (StringHelper2.isNullOrEmpty(callId) || callEntry == null) {
            Logger.error(TAG, "acceptCall error callId %s ", callId);
            return;
        }
        stopCallTimer();
        int callType = callEntry.callType.ordinal();
        int ret = IVoIPNative.acceptCall(callId, callType);
        Logger.debug(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callType);
    }

    public final String getCallId() {
        return callEntry != null ? callEntry.callId : null;
    }

    /**
     * 呼叫结束后停止触发lib发出的铃声
     */
    public void stopCallTimer() {
        if (callTimer != null) {
            callTimer.stop();
        }
    }

    /**
     * 获取呼叫类型
     */
    public final ECVoIPCallManager.CallType getCallType() {
        // Asks native for the type of the current call id. A result of -1 falls back to the stored
        // type, and other results index CallType.values(). An index out of range throws, is
        // caught, and gives null. With no entry the result is null.
        ECVoIPCallManager.CallType callType = null;
        try {
            if (callEntry != null) {
                int nativeCallType = IVoIPNative.getCallType(StringHelper2.nullAsEmpty(callEntry.callId));
                if (nativeCallType == -1) {
                    return callEntry != null ? callEntry.callType : callType;
                }
                callType = ECVoIPCallManager.CallType.values()[nativeCallType];
                return callType;
            }
        } catch (Exception e) {
            Logger.exception(TAG, e, "get Exception on getCallType");
        }
        return null;
    }

    /**
     * 获取远端来电请求用户
     */
    public final String getRemoteUser() {
        // Returns the same prefixed form that setVideoView gives native for an incoming peer.
        if (callEntry == null) {
            return null;
        }
        String remoteUser = callEntry.getPeer();
        if (callEntry.isIncoming) {
            remoteUser = prefixIncomingCallId(remoteUser);
        }
        Logger.info(TAG, "[getRemoteUser] userId: %s ", remoteUser);
        return remoteUser;
    }

    @Override
    public void onPermissionFail() {
        Logger.error(TAG, "Permission die");
        final CallEntry entry = this.callEntry;
        if (entry == null) {
            Logger.error(TAG, "mCallEntry NULL");
            return;
        }
        // Fails the current call with 170010 through dispatchMakeCallFailed, which also returns
        // the manager to idle.
        dispatchMakeCallFailed(entry.callId, 170010);
    }

    /**
     * 底层库的呼叫事件回调
     */
    public void onVoIPServiceCallback(int event, String callId, String message, int state) {
        // Entry point called by native, as registered in create. Event 1 is a failed call, 2 an
        // incoming call, 3, 4, 5 and 10 are progress, 7 a release, 11 and 12 media switch, 14
        // remote, 15 DTMF, 16 video ratio and 288 media change. Event 6 and any other code are
        // ignored.
        Logger.debug(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ", event,
                StringHelper2.nullAsEmpty(callId), StringHelper2.nullAsEmpty(message), state);
        switch (event) {
            case 1:
                dispatchMakeCallFailed(callId, state);
                return;
            case 2:
                handleIncomingCall(message);
                return;
            case 3:
            case 4:
            case 5:
            case 10:
                // Progress events always carry reason 200, whatever state native sent.
                dispatchCallEvent(runningType, event, 200);
                return;
            case 7:
                onCallReleased(callId);
                return;
            case 11:
            case 12: {
                // Event 11 is a request and 12 a response. A state of 1 means VIDEO and any other
                // value VOICE, sent as the enum name.
                boolean isRequest = event == 11;
                if (this.callback == null) {
                    Logger.error(TAG, "notify switch media type error callback null ");
                    return;
                }
                ECVoIPCallManager.CallType callType = state == 1
                        ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
                if (isRequest) {
                    callback.onMediaSwitchRequest(callId, callType.name());
                } else {
                    callback.onMediaSwitchResponse(callId, callType.name());
                }
                Logger.debug(TAG, "notify switch media type request %b , callid %s , callType %s",
                        isRequest, callId, callType);
                return;
            }
            case 14: {
                // The message goes through StringHelper2.parseInt with -1 as the fallback, and the
                // state is passed on unchanged.
                int code = StringHelper2.parseInt(message, -1);
                if (callback == null) {
                    Logger.error(TAG, "notify remote error , callback null");
                    return;
                }
                callback.onRemoteEvent(code, state);
                return;
            }
            case 15: {
                // The state is cast to a char, so 49 arrives as '1' and 35 as '#'.
                char dtmfCode = (char) state;
                if (callback != null) {
                    callback.onDtmfReceived(callId, dtmfCode);
                }
                return;
            }
            case 16: {
                // Needs both a call id and a parsed ratio. Meeting ratios go to the delegate first
                // and stop there if it handles them. Otherwise a missing account is filled with
                // the peer and the ratio goes to the callback.
                VideoRatio ratio = CallMessageParser.parseVideoRatio(message);
                if (callId != null && ratio != null) {
                    ratio.setCallId(callId);
                    if (ratio.isMeeting()) {
                        final VideoRatioDelegate delegate = this.videoRatioDelegate;
                        boolean handled;
                        if (delegate != null && delegate.handleVideoRatio(ratio)) {
                            handled = true;
                        } else {
                            Logger.error(TAG, "dispatch video ratio error , mDelegate %s", this.videoRatioDelegate);
                            handled = false;
                        }
                        if (handled) {
                            Logger.debug(TAG, "dispatch video ratio success ");
                            return;
                        }
                    }
                    if (callEntry != null && StringHelper2.isNullOrEmpty(ratio.getAccount())) {
                        // Same rule as getPeer: the caller for incoming calls, the callee for
                        // outgoing ones.
                        ratio.setAccount(callEntry.isIncoming ? callEntry.callerId : callEntry.calleeId);
                    }
                    if (callback == null) {
                        Logger.error(TAG, "notify Ratio change error callback null ");
                        return;
                    }
                    callback.onVideoRatioChanged(ratio);
                    Logger.debug(TAG, "notify Ratio change success callid %s ", ratio.getCallId());
                    return;
                }
                Logger.error(TAG, "Ratio change error callId %s , ratio %s ", callId, message);
                return;
            }
            case 288: {
                // A message that does not parse gives a null info, which is still passed to the
                // callback.
                VoipMediaChangedInfo info = CallMessageParser.parseMediaChangedInfo(message);
                if (info != null) {
                    info.setCallId(callId);
                }
                if (callback == null) {
                    Logger.error(TAG, "notify onMediaChanged error callback null ");
                    return;
                }
                callback.onMediaChanged(info);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Parses the message, then under the class lock checks for an id and caller and rejects the
     * call if the manager or the system phone is busy. It decodes the sud parameter, fills the
     * entry, and announces the call. Only when both the announcement and the id record succeed
     * does the manager become busy with VoIP; otherwise it goes idle and the id is removed.
     */
    private void handleIncomingCall(String message) {
        CallMessageParser.IncomingCallInfo info = CallMessageParser.parseIncomingCall(message);
        if (info == null) {
            Logger.error(TAG, "deal incomingCall error %s ", message);
            return;
        }
        synchronized (VoipCallManager.class) {
            // Read and split on ";" before validation; it is only used once the call passes the
            // checks below.
            String[] remoteParams = StringHelper2.split(CallUserData.getRemoteParams(), ";");
            if (StringHelper2.isNullOrEmpty(info.callId) || StringHelper2.isNullOrEmpty(info.caller)) {
                Logger.info(TAG,
                        "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                        info.callType, info.callId, info.caller);
                return;
            }
            Logger.info(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s",
                    info.callType, info.callId, info.caller);
            if (isRunning()) {
                rejectCall(info.callId, 170486);
                return;
            }
            if (isHoldSystemCall()) {
                Logger.error(TAG, "call busy ,[isHoldSystemCall %B ]", isHoldSystemCall());
                rejectCall(info.callId, 170486);
                return;
            }
            // Decodes the value of the first entry starting with "sud=" and replaces it with
            // "sud=" plus the decoded bytes. new String uses the platform default charset. An
            // empty value, an empty result or an exception leaves the entry unchanged.
            if (remoteParams != null && remoteParams.length > 0) {
                // decode the first "sud=" parameter in place
                int sudIndex = -1;
                for (int i = 0; i < remoteParams.length; i++) {
                    if (remoteParams[i].startsWith("sud=")) {
                        sudIndex = i;
                        break;
                    }
                }
                if (sudIndex != -1) {
                    String value = lastSegment(remoteParams[sudIndex], "sud=");
                    if (!StringHelper2.isNullOrEmpty(value)) {
                        try {
                            byte[] decoded = ByteDecoder.decode(value);
                            if (!StringHelper2.isEmptyBytes(decoded)) {
                                remoteParams[sudIndex] = "sud=" + new String(decoded);
                            }
                        } catch (Exception e) {
                            Logger.exception(TAG, e, "get decodeexception on dealIncomingCalldata in sud");
                        }
                    }
                }
            }
            // The entry is reset first, so calleeId stays null for an incoming call.
            ensureCallEntry();
            callEntry.callerId = info.caller;
            callEntry.callType = info.callType;
            callEntry.callId = info.callId;
            callEntry.isIncoming = true;
            getVideoViewUser();
            // Short-circuits: if the announcement fails, the id is never recorded. If recording
            // fails because another id is pending, releaseCall has already been called for this
            // new id.
            if (sendIncomingCallIntent(remoteParams) && addIncomingCallId(info.callId)) {
                IVoIPNative.enableRingBackTone(info.callId);
                runningType = RunningType.RUNNING_TYPE_VoIP;
                Logger.debug(TAG, "handle incoming call success , runningType %s", runningType.getDescription());
                return;
            }
            runningType = RunningType.RUNNING_TYPE_NONE;
            Logger.debug(TAG, "handle incoming call error , runningType %s", runningType.getDescription());
            removeCallId(info.callId);
        }
    }

    /**
     * Built from the package name during class initialization, so ConfigUtils must be able to
     * supply it by then.
     */
    public final static String INCOMING_CALL_PERMISSION = ConfigUtils.getPackageName() + ".permission.INCOMING_CALL";

    /**
     * 运行类型
     */
    enum RunningType {
        /**
         * 空闲
         */
        RUNNING_TYPE_NONE("SDK idle"),

        /**
         * 对讲
         */
        RUNNING_TYPE_INTERCOM("intercom"),
        /**
         * 单人实时音视频
         */
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        /**
         * 聊天室
         */
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        /**
         * 音视频会议
         */
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");
        /**
         * Human-readable text used only in log messages.
         */
        private String description;

        RunningType(String description) {
            this.description = description;
        }

        public final String getDescription() {
            return description;
        }
    }

    /**
     * Returning true consumes the ratio, and the app callback is then not notified.
     */
    public interface VideoRatioDelegate {
        boolean handleVideoRatio(VideoRatio ratio);
    }

    /**
     * dispatchEvent receives the mapped code from dispatchCallEventTo and the reason, and
     * returning true consumes the event.
     */
    public interface CallStateDelegate {
        /**
         * 事件分发
         */
        boolean dispatchEvent(int method, int response);

        /**
         * Read by syncRunningType, which dispatchMakeCallFailed and onCallReleased call before
         * they use runningType.
         */
        RunningType getRunningType();
    }

    /**
     * 回调事件通知
     */
    public interface CallCallback {
        /**
         * 呼叫事件通知
         */
        void onCallEvent(CallEvents event);

        /**
         * 远程事件通知
         */
        void onRemoteEvent(int callId, int resolution);

        /**
         * 视频分辨率通知
         */
        void onVideoRatioChanged(VideoRatio ratio);

        /**
         * 切换媒体类型请求通知
         */
        void onMediaSwitchRequest(String callId, String callType);

        /**
         * 切换媒体类型回复通知
         */
        void onMediaSwitchResponse(String callId, String mediaType);


        /**
         * DTMF码事件通知
         */
        void onDtmfReceived(String callId, char dtmfCode);

        /**
         * 媒体变更通知
         */
        void onMediaChanged(VoipMediaChangedInfo mediaChangedInfo);
    }
}
