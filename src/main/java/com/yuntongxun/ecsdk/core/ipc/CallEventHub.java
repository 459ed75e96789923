/*
 * Serves as the binder-side VoIP service. Client calls are passed to a VoipCallManager,
 * AudioController or ConfigUtils. Call events arriving through the CallCallback methods and the
 * static helpers go to one shared VoipCallBroadcaster. That broadcaster finds its listener list
 * through the static instance field, which the constructor sets and releaseCallManager clears, so
 * events reach clients only while a hub exists. setManagers has to run before the manager-backed
 * calls, and every broadcast prints a RemoteException instead of throwing it.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.call.AudioController;
import com.yuntongxun.ecsdk.core.call.VoipCallManager;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

public class CallEventHub extends VoIPService.Stub implements
        VoipCallManager.CallCallback {


    /**
     * Last constructed hub. VoipCallBroadcaster.configCallbackList reads it to find callbacks, and
     * once releaseCallManager nulls it, every broadcast returns without sending anything.
     */
    static CallEventHub instance;

    static final String TAG = Logger.getTag(CallEventHub.class);

    /**
     * Remote listeners added through registerCallback. RemoteCallbackList drops entries whose
     * binder dies, and releaseCallManager kills the whole list.
     */
    final RemoteCallbackList<VoipServiceCallback> callbacks =
            new RemoteCallbackList<VoipServiceCallback>();

    /**
     * Static, so all hubs share it. It holds no list of its own and looks up the current
     * instance's callbacks on each event.
     */
    private final static VoipServiceCallback broadcaster =
            new VoipCallBroadcaster();

    private VoipCallManager callManager;

    private AudioController mediaManager;

    /**
     * Must be called before getProperty, getState or the accept and reject paths, which use
     * callManager without a null check.
     */
    public final void setManagers(VoipCallManager callManager, AudioController mediaManager) {
        this.callManager = callManager;
        this.mediaManager = mediaManager;
    }

    public CallEventHub() {
        instance = this;
    }

    @Override
    public final void registerCallback(VoipServiceCallback callback) {
        callbacks.register(callback);
    }

    @Override
    public final void unregisterCallback(VoipServiceCallback callback) {
        callbacks.unregister(callback);
    }

    /**
     * One delivery step that VoipCallBroadcaster.broadcast runs against each registered listener
     * in turn; the notifier classes it builds implement this.
     */
    interface VoipCallListenerAction {
        void notifyListener(VoipServiceCallback callback) throws RemoteException;
    }


    @Override
    public final String sendInnerEntity(InnerCallBackEntity callBackEntity) {

        // A null entity, or one with no called party, returns the string CcpResult builds from
        // code 170012 instead of a call string.
        if (callBackEntity == null || StringHelper2.isNullOrEmpty(callBackEntity.getCalled())) {
            Logger.error(TAG, "call params error callBackEntity " + callBackEntity);
            return CcpResult.fromCode(170012);
        }

        return VoipCallManager.makeCallBackString(callBackEntity);
    }


    @Override
    public final String getProperty(String type, String called) {

        if (StringHelper2.isNullOrEmpty(type) || StringHelper2.isNullOrEmpty(called)) {
            throw new IllegalArgumentException("call params error callType " + type + " called " + called);
        }
        // ECVoIPCallManager.CallType.valueOf throws IllegalArgumentException unless type is an
        // exact constant name, so a bad type also reaches the caller as an exception.
        return callManager.makeCall(ECVoIPCallManager.CallType.valueOf(type), called);
    }

    /**
     * Returns the call manager itself as the permission callback, so the result is null until
     * setManagers has run.
     */
    public final OnPermissionCallback getPermissionCallback() {
        return callManager;
    }

    @Override
    public final String getState() {
        // Returns callManager.getRemoteUser() as the state string.
        return callManager.getRemoteUser();
    }

    @Override
    public final void setAppKey(String callback) {
        // Passes the argument straight to callManager.releaseCall.
        callManager.releaseCall(callback);
    }

    @Override
    public final void releaseCall(String callback) {
        // Passes the argument straight to callManager.acceptCall.
        callManager.acceptCall(callback);
    }

    @Override
    public final void setParameter(String callback, int authCode) {
        // Passes the string and authCode to callManager.rejectCall in that order.
        callManager.rejectCall(callback, authCode);
    }

    /**
     * The order matters. Killing the list first drops every listener and makes later register
     * calls ignored. Then the manager is released, and clearing instance makes later broadcasts
     * find no list.
     */
    public final void releaseCallManager() {
        if (callbacks != null) {
            callbacks.kill();
        }
        if (callManager != null) {
            callManager.release();
        }
        instance = null;
    }

    /**
     * CallCallback entry point: each event goes to every registered listener as a
     * CallEventsNotifier.
     */
    @Override
    public final void onCallEvent(CallEvents callEvents) {
        try {
            broadcaster.onCallEvents(callEvents);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setVideoRect(String callId, Rect rect) {
        // A null rect is ignored before any renderer lookup.
        if (rect == null) {
            return;
        }
        // Renderers are looked up per call id; when ConfigUtils has none for callId, the rect is
        // dropped.
        ViESurfaceRenderer surfaceRenderer = ConfigUtils.getRenderer(callId);
        if (surfaceRenderer != null) {
            surfaceRenderer.a(rect);
        }
    }

    @Override
    public final void onRemoteEvent(int width, int height) {
        try {
            // VoipCallBroadcaster receives width and height as its state and userActive arguments.
            broadcaster.onSizeChanged(width, height);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static so callers without a hub reference can post, but delivery still needs a live instance
     * behind the broadcaster.
     */
    public final static void setCallEvent(String callId) {
        try {
            broadcaster.onMessage(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void putProperty(String callId, String type) {
        // type must be an exact CallType constant name, or valueOf throws before any request is
        // sent.
        AudioController.requestSwitchMediaType(callId, ECVoIPCallManager.CallType.valueOf(type));
    }


    @Override
    public final void setPendingIntent(PendingIntent intent) {
        Logger.debug(TAG, "set IncomingCall Intent");
        ConfigUtils.setPendingIntent(intent);
    }


    @Override
    public final void setSwitchMediaType(String callId, String type) {
        // type must be an exact SwitchMediaTypeAction constant name, or valueOf throws.
        AudioController.responseSwitchMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(type));
    }

    @Override
    public final void setSeparator(String dtmf, char mute) {
        AudioController.sendDtmf(dtmf, mute);

    }

    public final static void clearCallState() {
        try {
            broadcaster.onReset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final static void clearCallEvent(String callId) {
        try {
            broadcaster.onRemoved(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false in several cases: no hub, no listener, every listener throwing, or the remote
     * call failing. Otherwise the first listener that answers decides.
     */
    public final static boolean isCallActive(String callId) {
        try {
            return broadcaster.isSupported(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final static void updateVideoParams(String callId, float x, float y, float width, float height) {
        try {
            broadcaster.onRectChanged(callId, x, y, width, height);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final static void pushVideoFrame(String callId, int width, int height, byte[] data, int yuvType) {
        try {
            // The frame bytes and yuvType are passed unchanged; VoipCallBroadcaster names the last
            // value orientation.
            broadcaster.onFrameData(callId, width, height, data, yuvType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final static void setVideoBitmap(String callId, Bitmap bitmap, Rect rect) {
        try {
            broadcaster.onSnapshot(callId, bitmap, rect);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMediaSwitchRequest(String callId, String callType) {
        try {
            broadcaster.onAttributeSet(callId, callType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onMediaSwitchResponse(String callId, String result) {
        try {
            broadcaster.onPropertySet(callId, result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDtmfReceived(String callId, char mute) {
        try {
            broadcaster.onCharInput(callId, mute);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getMaxCallDuration(String callId) {

        // Returns the fixed value 999999 for every callId.
        return 999999;
    }

    @Override
    public final void onVideoRatioChanged(VideoRatio vr) {
        try {
            broadcaster.setVideoRatio(vr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMediaChanged(VoipMediaChangedInfo mediaChangedInfo) {

        try {
            broadcaster.onMediaChanged(mediaChangedInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
