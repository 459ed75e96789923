// Stand-in for the SDK's native call engine and cloud: a call to another account logged in on this device rings there and can be answered, rejected or released; a call to a meeting number joins it. No audio or video flows.
package com.yuntongxun.ecsdk.core.jni;

import android.hardware.Camera;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;

import java.util.HashMap;
import java.util.Map;

public class IVoIPNative {

    private static final Map<String, Call> calls = new HashMap<String, Call>();
    private static boolean mute;
    private static boolean loudSpeaker;

    static final class Call {
        String id;
        int type;
        String caller;
        String callee;
        NativeInterface.Peer from;
        NativeInterface.Peer to;
        boolean meeting;
    }

    private static void event(NativeInterface.Peer peer, int event, String callId, String message, int state) {
        if (peer != null) {
            NativeInterface.post(peer.voip, peer.voipMethod, event, callId, message, state);
        }
    }

    public static void setVoIPCallBackParams(Object callback, String method, String signature) {
        NativeInterface.voipTarget = callback;
        NativeInterface.voipMethod = method;
        NativeInterface.bind();
    }

    public static String makeCall(int callType, String called) {
        if (NativeInterface.account == null || called == null || called.length() == 0) {
            return "";
        }
        Call call = new Call();
        call.id = "call" + NativeInterface.nextSerial() + System.currentTimeMillis();
        call.type = callType;
        call.caller = NativeInterface.account;
        call.callee = called;
        call.from = NativeInterface.peer(call.caller);
        synchronized (calls) {
            calls.put(call.id, call);
        }
        event(call.from, 10, call.id, "", 0);
        if (IMeetingNativeInterface.join(called, call.caller)) {
            call.meeting = true;
            event(call.from, 4, call.id, "", 0);
            return call.id;
        }
        NativeInterface.Peer to = NativeInterface.peer(called);
        if (to != null && to.voip != null && (call.from == null || to.voip != call.from.voip)) {
            call.to = to;
            String message = "{\"callId\":\"" + call.id + "\",\"caller\":\"" + call.caller + "\",\"callType\":" + callType + "}";
            event(call.to, 2, call.id, message, 0);
        }
        event(call.from, 3, call.id, "", 0);
        return call.id;
    }

    private static Call remove(String callId) {
        synchronized (calls) {
            return calls.remove(callId);
        }
    }

    public static int acceptCall(String callId, int callType) {
        Call call;
        synchronized (calls) {
            call = calls.get(callId);
        }
        if (call == null) {
            return -1;
        }
        event(call.from, 4, callId, "", 0);
        event(call.to, 4, callId, "", 0);
        return 0;
    }

    public static int releaseCall(String callId, int reason) {
        Call call = remove(callId);
        if (call == null) {
            return -1;
        }
        if (call.meeting) {
            IMeetingNativeInterface.leave(call.callee, call.caller);
        }
        event(call.from, 7, callId, "", 0);
        event(call.to, 7, callId, "", 0);
        return 0;
    }

    public static int rejectCall(String callId, int reason) {
        Call call = remove(callId);
        if (call == null) {
            return -1;
        }
        event(call.from, 1, callId, "", reason);
        event(call.to, 7, callId, "", 0);
        return 0;
    }

    public static int getCallType(String callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            return call == null ? -1 : call.type;
        }
    }

    public static void enableRingBackTone(String callId) {
    }

    public static String makeCallBack(String caller, String called, String callerDisplay, String calledDisplay, String extra, int type) {
        return NativeInterface.result(NativeInterface.nextSerial());
    }

    public static void setVideoView(String user) {
    }

    /** The device's cameras, named the way the engine names them, each offering 640x480 and 320x240. */
    public static CameraInfo[] getCameraInfo() {
        int count = Camera.getNumberOfCameras();
        CameraInfo[] infos = new CameraInfo[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camera);
            infos[i] = new CameraInfo();
            infos[i].index = i;
            infos[i].name = "Camera " + i + ", Facing " + (camera.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + camera.orientation;
            infos[i].caps = new CameraCapability[]{capability(640, 480), capability(320, 240)};
        }
        return infos;
    }

    private static CameraCapability capability(int width, int height) {
        CameraCapability capability = new CameraCapability();
        capability.width = width;
        capability.height = height;
        capability.maxFPS = 15;
        return capability;
    }

    /**
     * No camera is opened or configured; 0 is returned for any index.
     */
    public static int selectCamera(int cameraIndex, int capabilityIndex, int fps, int rotate, boolean force) {
        return 0;
    }

    public static int setCodecEnabled(int codec, boolean enable) {
        return 0;
    }

    /**
     * Always true here, whatever the codec.
     */
    public static boolean getCodecEnabled(int codec) {
        return true;
    }

    public static int sendDTMF(String callId, char dtmf) {
        Call call;
        synchronized (calls) {
            call = calls.get(callId);
        }
        if (call == null) {
            return -1;
        }
        event(NativeInterface.peer(NativeInterface.account) == call.from ? call.to : call.from, 15, callId, "", dtmf);
        return 0;
    }

    /**
     * Only the flag is kept; no microphone is muted here.
     */
    public static int setMute(boolean on) {
        mute = on;
        return 0;
    }

    public static boolean getMuteStatus() {
        return mute;
    }

    /**
     * Only the flag is kept; audio routing is not changed here.
     */
    public static int enableLoudsSpeaker(boolean on) {
        loudSpeaker = on;
        return 0;
    }

    public static boolean getLoudsSpeakerStatus() {
        return loudSpeaker;
    }

    /**
     * Fixed zeros in this stub, not measured from any call.
     */
    public static String getCallStatistics(String callId, boolean video) {
        return "{\"fractionLost\":0,\"cumulativeLost\":0,\"rttMs\":0}";
    }

    public static String getNetworkStatistic(String callId) {
        return "{\"duration\":0}";
    }

    public static void setVideoBitRates(int bitRates) {
    }

    public static int requestSwitchCallMediaType(String callId, int callType) {
        return 0;
    }

    public static int responseSwitchCallMediaType(String callId, int action) {
        return 0;
    }

    public static int setAudioConfigEnabled(int type, boolean enable, int mode) {
        return 0;
    }

    public static int getAudioConfigMode(int type) {
        return 0;
    }

    public static void setDtxEnabled(boolean enable) {
    }

    public static void setCodecNack(boolean audio, boolean video) {
    }
}
