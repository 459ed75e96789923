/*
 * Declares the point-to-point VoIP call API: the call type, state and direction enums, the
 * VoIPCall event object, the callback-call request and its listener, and methods to place, answer,
 * reject and end calls and to attach video views. A listener is set with setOnVoIPCallListener.
 * OnVoIPListener receives call events, DTMF digits, video ratio changes, and media-type switch
 * requests and responses. Most other methods address a call by the callId string that makeCall
 * returns.
 */
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.SdkListener;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * VoIP 点对点通话：呼叫、接听、挂断及通话中的视频窗口
 */
public interface ECVoIPCallManager {

    /**
     * 呼叫类型，DIRECT 为落地电话
     */
    enum CallType {
        VOICE, VIDEO, DIRECT
    }

    /**
     * The states a call can be reported in; createCall below always fills ECCALL_FAILED.
     */
    enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_PAUSED, ECCALL_PAUSED_BY_REMOTE,
        ECCALL_RELEASED, ECCALL_FAILED
    }

    enum ECCallDirect {
        EC_OUTGOING, EC_INCOMING
    }

    /**
     * 对切换音视频请求的应答，序号即发给底层的值
     */
    enum SwitchMediaTypeAction {
        AGREE, REFUSE
    }

    /**
     * 通话事件
     */
    class VoIPCall {

        /**
         * Public mutable fields with no accessors, so any holder of a VoIPCall can change them.
         */
        public String callId;
        public CallType callType;
        public ECCallState callState;
        public ECCallDirect direct;
        public String caller;
        public String callee;
        /**
         * The numeric reason is carried as given; this class does not interpret it.
         */
        public int reason;

        /**
         * Builds an outgoing call record already in the failed state. callType, callee, callId and
         * reason are copied from the arguments, caller is left null, and nothing else is set.
         */
        public static VoIPCall createCall(CallType callType, String callee, String callId, int reason) {
            VoIPCall call = new VoIPCall();
            call.callType = callType;
            call.callee = callee;
            call.callId = callId;
            call.reason = reason;
            call.callState = ECCallState.ECCALL_FAILED;
            call.direct = ECCallDirect.EC_OUTGOING;
            return call;
        }

        @Override
        public String toString() {
            // Includes every field, so a null caller prints as caller='null'.
            return "VoIPCall{callId='" + callId + "', callType=" + callType + ", callState=" + callState
                    + ", direct=" + direct + ", caller='" + caller + "', callee='" + callee + "', reason=" + reason + "}";
        }
    }

    /**
     * 回拨：由服务器先后呼通主叫和被叫
     */
    class CallBackEntity {

        /**
         * Public fields set once by the constructor; caller and called are not checked for null or
         * empty here.
         */
        public String caller;
        public String called;

        public CallBackEntity(String caller, String called) {
            this.caller = caller;
            this.called = called;
        }
    }

    /**
     * Extends SdkListener, so it can be handed wherever an SdkListener is accepted.
     */
    interface OnVoIPListener extends SdkListener {

        void onCallEvents(VoIPCall voipCall);

        void onDtmfReceived(String callId, char dtmf);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onMediaDestinationChanged(VoipMediaChangedInfo info);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);
    }

    interface OnMakeCallBackListener extends SdkListener {

        void onMakeCallback(ECError error, String caller, String called);
    }

    void setOnVoIPCallListener(OnVoIPListener listener);

    /**
     * 发起呼叫，返回本次通话的 callId，失败返回 null 并以 ECCALL_FAILED 事件通知
     */
    String makeCall(CallType callType, String called);

    /**
     * Returns nothing; the listener's onMakeCallback receives an ECError together with the caller
     * and called strings.
     */
    void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener);

    void acceptCall(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    String getCurrentCall();

    CallType getCallType(String callId);

    void sendDTMF(String callId, char dtmf);

    void requestSwitchCallMediaType(String callId, CallType callType);

    void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action);

    void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo);

    CallStatisticsInfo getCallStatistics(String callId, boolean video);

    NetworkStatistic getNetworkStatistic(String callId);

    void setVideoView(SurfaceView captureView);

    void setVideoView(SurfaceView displayView, SurfaceView captureView);

    void setRemoteView(SurfaceView remoteView);

    void setNewVideoView(SurfaceView displayView, TextureView captureView);

    void setGlDisplayWindow(ECOpenGlView captureView, ECOpenGlView displayView);
}
