/*
 * Forwards call-control and call-setup requests from the app to two remote service objects, and
 * keeps the local video views and renders that those calls need. A single shared instance is
 * created by getInstance and registers a callback with the call service; release unregisters it
 * and clears the instance so the next getInstance builds a fresh one. Video work is enabled only
 * after setVideoController supplies a controller, and every view setter returns early without one.
 * Each view setter stores its views, binds the remote view under the key reported by the call
 * service, then runs updateVideoViews, which hands the views to the controller and tells the setup
 * service about the remote view. RemoteException is logged everywhere and turned into a null,
 * false, -1, 0 or empty-array result.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.VideoController;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.ipc.VoipServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.video.IRender;
import com.yuntongxun.ecsdk.core.video.PreviewFrameCallback;
import com.yuntongxun.ecsdk.core.video.RenderCallback;
import com.yuntongxun.ecsdk.core.video.VideoRender;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.SetupServiceAware;

import java.util.HashMap;

/**
 * Acts as the call manager, the setup manager, the receiver of camera preview frames and the
 * listener for render destination-rect changes, so one object serves every role.
 */
public class VoIPManager implements ECVoIPCallManager, ECVoIPSetupManager, PreviewFrameCallback, VideoRender.OnDestRectChangeListener {

    /**
     * 日志标签
     */
    static final String TAG = Logger.getTag(VoIPManager.class);
    /**
     * Created lazily inside the synchronized getInstance and set back to null by release.
     */
    private static VoIPManager instance = null;

    /**
     * AIDL通话管理实例
     */
    private VoIPService voipService;

    /**
     * 设置管理接口 AIDL设置管理实例
     */
    private VoIPSetupService setupService;

    /**
     * Receives the VoIPCall error events that makeCall builds; it is replaced by
     * setOnVoIPCallListener and cleared by release.
     */
    ECVoIPCallManager.OnVoIPListener callListener;

    /**
     * Latest remote display view; makeCall also binds it under the called number before the call
     * is placed.
     */
    SurfaceView remoteView;
    /**
     * Holds the capture view only when it is null or not an ECOpenGlView; an OpenGL capture view
     * passed through bindCaptureView goes into the maps under the self-render key instead.
     */
    SurfaceView captureView;
    private TextureView captureTextureView;
    /**
     * Renders keyed by render name; the self-render key holds the local OpenGL render that
     * onPreviewFrame draws camera frames into.
     */
    HashMap<String, IRender> renders = new HashMap<String, IRender>();
    /**
     * Views under the same keys as renders, so refreshRender can pair a render with its view.
     */
    HashMap<String, SurfaceView> views = new HashMap<String, SurfaceView>();
    /**
     * Null means no video support: isVideoSupported returns false and the video setters do
     * nothing.
     */
    VideoController videoController;

    boolean videoMuted = false;
    /**
     * onPreviewFrame drops frames while this is false; setGlDisplayWindow clears it while the
     * views and renders are being rebound.
     */
    boolean previewEnabled = true;
    /**
     * Registered with the call service in the constructor and unregistered in release, so both
     * must use this same object.
     */
    private final VoipServiceCallback voIPCallback = new VoipCallbackForwarder(this);
    /**
     * Passed to VideoRender.bindView whenever refreshRender rebinds a render to its view.
     */
    public final RenderCallback videoCallback = new RenderCallbackHandler(this);

    /**
     * A null call service throws IllegalArgumentException, which is not caught here and reaches
     * the caller of getInstance; if registerCallback throws RemoteException, the setup service is
     * never assigned and stays null.
     */
    private VoIPManager(VoIPService mService, VoIPSetupService setupService) {
        try {
            this.voipService = mService;
            if (mService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            mService.registerCallback(voIPCallback);
            this.setupService = setupService;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two first calls cannot build two instances; until release clears the
     * instance, the arguments of later calls are ignored.
     */
    public static synchronized VoIPManager getInstance(VoIPService mService, VoIPSetupService setupService) {
        if (instance == null) {
            instance = new VoIPManager(mService, setupService);
        }
        return instance;
    }

    /**
     * A null or non-OpenGL view is stored in captureView. An OpenGL view goes under the
     * self-render key in views, and its render in renders when the render is non-null, and
     * captureView keeps its previous value.
     */
    private void bindCaptureView(SurfaceView view) {
        if (view == null || !(view instanceof ECOpenGlView)) {
            captureView = view;
        } else {
            ECOpenGlView glView = (ECOpenGlView) view;
            ECOpenGlRender render = glView.getRender();
            if (render != null) {
                renders.put("com.yuntongxun.glRender_self", render);
            }
            views.put("com.yuntongxun.glRender_self", glView);
        }
    }

    /**
     * Returns true only when the key is non-empty, the view map is non-empty and a view was
     * actually removed. For example, key "a" with only "b" present logs an error and returns
     * false.
     */
    static boolean delCaptureView(VoIPManager manager, String key) {
        if (!StringHelper2.isNullOrEmpty(key)) {
            HashMap<String, SurfaceView> views = manager.views;
            if (views != null && !views.isEmpty()) {
                if (manager.views.remove(key) == null) {
                    Logger.error(TAG, "del capture view error , view null by %s", key);
                    return false;
                }
                Logger.debug(TAG, "del capture view by %s", key);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the view and, when the call service reports a non-empty key, binds it under that key;
     * a null key, including one from a RemoteException, leaves the maps unchanged.
     */
    private void setInnerRemoteView(SurfaceView remoteView) {
        this.remoteView = remoteView;
        String current = getCallRemoter();
        Logger.debug(TAG, "setInnerRemoteView user %s ", current);
        if (!StringHelper2.isNullOrEmpty(current)) {
            bindDisplayView(current, remoteView);
        }
    }

    /**
     * Works like delCaptureView but also calls release on the removed render; false means nothing
     * was removed or released.
     */
    static boolean delCaptureRender(VoIPManager manager, String key) {
        if (!StringHelper2.isNullOrEmpty(key)) {
            HashMap<String, IRender> renders = manager.renders;
            if (renders != null && !renders.isEmpty()) {
                IRender iRender = manager.renders.remove(key);
                if (iRender == null) {
                    Logger.error(TAG, "del capture render error , iRender null by %s", key);
                    return false;
                }
                iRender.release();
                Logger.debug(TAG, "del capture render by %s", key);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the string from the call service's getState, which setInnerRemoteView uses as the
     * render key, or null after a RemoteException.
     */
    private String getCallRemoter() {
        try {
            return voipService.getState();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCallRemoter");
        }
        return null;
    }

    /**
     * With a controller, an OpenGL capture view is passed with no texture view and this manager
     * becomes the preview callback, so frames reach onPreviewFrame. Any other capture view is
     * passed together with the texture view.
     */
    private String updateVideoViews() {
        if (isVideoSupported()) {
            if (captureView instanceof ECOpenGlView) {
                videoController.setCaptureView(captureView, (TextureView) null);
                videoController.setPreviewCallback(this);
            } else {
                // A SetupServiceAware view gets this manager as its setup service; when both views
                // qualify, the surface view is chosen over the texture view.
                if (captureView instanceof SetupServiceAware
                        || captureTextureView instanceof SetupServiceAware) {
                    ((SetupServiceAware) (captureView instanceof SetupServiceAware ? captureView : captureTextureView))
                            .setCallSetupService(this);
                }
                videoController.setCaptureView(captureView, captureTextureView);
            }
        }
        // The preview callback is also registered when the self render is OpenGL, which covers a
        // capture view registered through the maps rather than through captureView.
        IRender iRender = renders.get("com.yuntongxun.glRender_self");
        if (iRender == null) {
            Logger.error(TAG, "onPreviewFrame error , iRender null by %s", "com.yuntongxun.glRender_self");
        } else if (iRender instanceof ECOpenGlRender) {
            videoController.setPreviewCallback(this);
        }
        try {
            // Reports whether a remote view exists and whether it is an OpenGL view; the setup
            // service's string is returned, or null on RemoteException.
            return setupService.setVideoView(remoteView == null ? false : true,
                    ECOpenGlView.isOpenGlView(remoteView));
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setVideoView");
        }
        return null;
    }

    /**
     * Drops every view entry without touching the renders.
     */
    final void clearCaptureViews() {
        if (views != null && !views.isEmpty()) {
            views.clear();
        }
    }

    /**
     * Unlike delCaptureRender, this does not call release on the renders it drops.
     */
    final void clearCaptureRenders() {
        if (renders != null && !renders.isEmpty()) {
            renders.clear();
            int size = renders.size();
            Logger.debug(TAG, "delAllCaptureRender size %d ", size);
        }
    }

    /**
     * Both static helpers null their field and return null.
     */
    static SurfaceView clearRemoteView(VoIPManager manager) {
        manager.remoteView = null;
        return null;
    }

    static SurfaceView clearCaptureView(VoIPManager manager) {
        manager.captureView = null;
        return null;
    }

    /**
     * Returns 0 only when the map is null; otherwise it rebinds a VideoRender found under the key
     * to the view under the same key, then returns the map size. For example, with two entries and
     * a known key the render is rebound with videoCallback and 2 is returned; an unknown key still
     * returns 2 with nothing changed.
     */
    public final int refreshRender(String render) {
        if (renders == null) {
            return 0;
        }

        if (renders.containsKey(render)) {
            IRender iRender = renders.get(render);
            if (iRender instanceof VideoRender) {
                ((VideoRender) iRender).bindView(views.get(render), videoCallback);
            }
            // Puts back the same object under the same key, so the size is unchanged.
            renders.put(render, iRender);
        }

        return renders.size();
    }

    /**
     * 设置采集参数
     *
     * @param width        用于采集的视频的宽度（单位：像素）
     * @param height       用于采集的视频的高度（单位：像素）
     * @param frameRate    捕捉率（单位：fps）
     * @param rotate       显示角度
     * @param force        传给底层的强制标志
     * @param defaultPrams true 时不设置采集控件的参数
     */
    public final void selectCameraParams(int width, int height, int frameRate, ECVoIPSetupManager.Rotate rotate, boolean force, boolean defaultPrams) {
        // Without a controller, nothing reaches the capture view or the setup service.
        if (!isVideoSupported()) {
            Logger.error(TAG, "selectCamera fail, not support video");
            return;
        }

        // A null rotate becomes ROTATE_AUTO, so rotate.name() below cannot throw.
        if (rotate == null) {
            rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
        }

        try {
            // When defaultPrams is true, only the local ECCaptureView skips its parameters; the
            // capture reset and the setup service call still happen.
            if (!defaultPrams) {
                if (captureView instanceof ECCaptureView) {
                    ((ECCaptureView) captureView).setCaptureParams(width, height, frameRate, rotate);
                }
            }

            if (videoController != null) {
                // The capture is reset after the view gets its new size and frame rate and before
                // the setup service is told.
                videoController.resetCapture();
            }

            setupService.setVideoParams(width, height, frameRate, rotate.name(), force);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on selectCamera");
        }
    }

    /**
     * Hands the PendingIntent to the call service's setPendingIntent; a RemoteException is only
     * logged.
     */
    public final void rejectCallByIntent( PendingIntent intent) {
        try {
            voipService.setPendingIntent(intent);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on rejectCall");
        }
    }

    /**
     * Passing null turns video support off again for every later check.
     */
    public final void setVideoController(VideoController videoController2) {
        this.videoController = videoController2;
    }

    @Override
    public final void changeDestRect(String render, Rect rect) {
        try {
            voipService.setVideoRect(render, rect);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on changeDestRect");
        }
    }

    @Override
    public final void onPreviewFrame(byte[] data, int width, int height, int orientation) {
        if (!previewEnabled) {
            return;
        }

        if (data == null) {
            Logger.error(TAG, "onPreviewFrame error , data null");
            return;
        }

        IRender iRender = renders
                .get("com.yuntongxun.glRender_self");
        if (iRender == null) {
            Logger.error(TAG, "onPreviewFrame error , iRender null by %s",
                    "com.yuntongxun.glRender_self");
            return;
        }

        if (iRender instanceof ECOpenGlRender) {
            ((ECOpenGlRender) iRender).renderFrame(data, width,
                    height, data.length, orientation);

        }
    }

    /**
     * True exactly when a controller is set; it logs on every call, including the checks inside
     * the view setters.
     */
    public final boolean isVideoSupported() {
        boolean isSupport = videoController != null
                ? true
                : false;
        Logger.debug(TAG, " isSupport video %b ", isSupport);
        return isSupport;
    }

    /**
     * Replaces any view under the key. An OpenGL view also puts its non-null render under the same
     * key. The view must be a SurfaceView or null, because of the cast below. The result is always
     * true.
     */
    public final boolean bindDisplayView(String render, View view) {
        if (views.containsKey(render)) {
            views.remove(render);
        }

        if (ECOpenGlView.isOpenGlView(view)) {
            ECOpenGlRender iRender = ((ECOpenGlView) view).getRender();
            if (iRender != null) {
                renders.put(render, iRender);
                Logger.debug(TAG,
                        "setDisplayView init glRender %s , size %d ", iRender, renders.size());
            }
        }
        views.put(render, (SurfaceView) view);
        return true;
    }

    /**
     * Same as bindDisplayView but typed to ECOpenGlView, so no cast is needed; it also always
     * returns true.
     */
    public final boolean bindGlDisplayView(String render, ECOpenGlView view) {
        if (views.containsKey(render)) {
            views.remove(render);
        }

        if (ECOpenGlView.isOpenGlView(view)) {
            ECOpenGlRender iRender = view.getRender();
            if (iRender != null) {
                renders.put(render, iRender);
            }
        }
        views.put(render, view);
        return true;
    }

    @Override
    public void acceptCall(String appId) {
        try {
            voipService.releaseCall(appId);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on acceptCall");
        }
    }


    /**
     * Clears both maps first, then unregisters the callback; the call service reference is nulled
     * only if unregistering succeeds. Clearing instance lets the next getInstance build a new
     * manager, while captureView, captureTextureView and videoController stay as they are on this
     * object.
     */
    public final void release() {
        clearCaptureRenders();
        clearCaptureViews();

        if (voipService != null) {
            try {
                voipService.unregisterCallback(this.voIPCallback);
                voipService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callListener = null;
        setupService = null;
        remoteView = null;
        instance = null;
    }

    @Override
    public int enableLoudSpeaker(boolean enable) {
        try {
            return setupService.setAudioMode(enable);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on enableLoudSpeaker");
        }
        return -1;
    }

    @Override
    public boolean getAudioConfig(AudioType type) {
        if (type == null) {
            Logger.error(TAG, "get audio config mode fail type %s ", type);
            return false;
        }

        try {
            return setupService.checkFeature(type.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getAudioConfig");
        }
        Logger.error(TAG, "get audio config mode fail type %s ", type);
        return false;
    }

    @Override
    public AudioMode getAudioConfigMode( AudioType type) {
        if (type == null) {
            Logger.error(TAG, "get audio config mode fail type %s ", type);
            return null;
        }

        try {
            String mode = setupService.getStatus(type.name());
            if (StringHelper2.isNullOrEmpty(mode)) {
                return null;
            }

            return AudioMode.valueOf(mode);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getAudioConfigMode");
        }
        Logger.error(TAG, "get audio config mode fail type %s ", type);
        return null;
    }

    @Override
    public  CallStatisticsInfo getCallStatistics(String callId, boolean video) {
        if (StringHelper2.isNullOrEmpty(callId)) {
            Logger.error(TAG, "get call statistics " + "fail callid %s isVideo %b", callId, video);
            return null;
        }
        try {
            return setupService.getCallStatistics(callId, video);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCallStatistics");
        }
        Logger.error(TAG, "get call statistics " + "fail callid %s isVideo %b", callId, video);
        return null;
    }

    @Override
    public  CallType getCallType(String callId) {
        try {
            String callType = setupService.getDeviceInfo(callId);
            if (StringHelper2.isNullOrEmpty(callType)) {
                return null;
            }

            return CallType.valueOf(callType);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCallType");
        }
        return null;
    }

    @Override
    public CameraInfo[] getCameraInfos() {
        if (isVideoSupported()) {
            try {
                return setupService.getCameraList();
            } catch (RemoteException e) {
                Logger.errorWithException(TAG, e, "get RemoteException on getCameraInfos");
            }
        }
        return new CameraInfo[0];
    }

    @Override
    public boolean getCodecEnabled( Codec codec) {
        if (codec == null) {
            Logger.error(TAG, "get codec enable fail codec %s ", codec);
            return false;
        }

        try {
            return setupService.checkPermission(codec.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCodecEnabled");
        }
        Logger.error(TAG, "get codec enable fail codec %s ", codec);
        return false;
    }

    @Override
    public String getCurrentCall() {
        try {
            return setupService.getVersion();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCurrentCall");
        }
        return null;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        try {
            return setupService.isConnected();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getLoudSpeakerStatus");
        }
        return false;
    }

    @Override
    public boolean getMuteStatus() {
        try {
            return setupService.isRecording();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getMuteStatus");
        }
        return false;
    }

    @Override
    public  NetworkStatistic getNetworkStatistic(String callId) {
        if (StringHelper2.isNullOrEmpty(callId)) {
            Logger.error(TAG, "get network statistics fail callid %s ", callId);
            return null;
        }
        try {
            return setupService.getNetworkStatistic(callId);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getNetworkStatistic");
        }
        Logger.error(TAG, "get network statistics fail callid %s ", callId);
        return null;
    }

    @Override
    public int getStreamType() {
        try {
            return setupService.getCallCount();
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getStreamType");
        }
        return 0;
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public String makeCall(CallType callType, String called) {
        VoIPCall call = null;
        // Built before the argument check so the listener gets an event object even for invalid
        // input; a RemoteException later also reuses this 170002 event.
        call = VoIPCall.createCall(callType, called, "", 170002);
        if (callType == null || StringHelper2.isNullOrEmpty(called)) {
            Logger.error(TAG, "make call fail called %s callType %s ", called, callType);
            if (callListener != null) {
                callListener.onCallEvents(call);
            }
            return null;
        }

        if (callType == CallType.VIDEO && !isVideoSupported()) {
            call = ECVoIPCallManager.VoIPCall.createCall(callType, called, "", 171005);
            Logger.error(TAG, "make call fail , not support %s", callType);
            Logger.error(TAG, "make call fail called %s callType %s ", called, callType);
            if (callListener != null) {
                callListener.onCallEvents(call);
            }
            return null;
        }

        try {
            if (remoteView != null) {
                // The remote view is bound under the called number before the call starts, so
                // later render lookups by that key find it.
                bindDisplayView(called, remoteView);
            }
            return voipService.getProperty(callType.name(), called);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException");
        }
        Logger.error(TAG, "make call fail called %s callType %s ", called, callType);
        if (callListener != null) {
            callListener.onCallEvents(call);
        }
        return null;
    }

    @Override
    public void makeCallBack( CallBackEntity callBackEntity, OnMakeCallBackListener listener) {
        if (callBackEntity == null) {
            Logger.error(TAG, "make call back fail [callBackEntity null ]");
            if (listener != null) {
                listener.onMakeCallback(StringHelper2.buildError(170002), null, null);
            }
            return;
        }

        if (StringHelper2.isNullOrEmpty(callBackEntity.called)) {
            Logger.error(TAG, "make call back fail [called %s ]", callBackEntity.called);
            if (listener != null) {
                listener.onMakeCallback(StringHelper2.buildError(170002), callBackEntity.caller, callBackEntity.called);
            }
            return;
        }

        try {
            // Default error, used only if the result is not a success; it is then replaced by the
            // result's own code.
            int error = 170013;
            CcpResult result = CcpResult.from(voipService.sendInnerEntity(InnerCallBackEntity.from(callBackEntity)));
            if (result.isSuccess()) {
                CallbackRegistry.CallbackEntry entry = new CallbackRegistry.CallbackEntry(callBackEntity, listener);
                CallbackRegistry.putCallback(result, entry);
                return;
            } else {
                error = result.getCode();
            }
            if (listener != null) {
                listener.onMakeCallback(StringHelper2.buildError(error), callBackEntity.caller, callBackEntity.called);
            }
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on makeCallBack");
            if (listener != null) {
                listener.onMakeCallback(StringHelper2.buildError(170013), callBackEntity.caller, callBackEntity.called);
            }
        }
    }

    @Override
    public void rejectCall(String appId, int failure) {
        try {
            voipService.setParameter(appId, failure);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on rejectCall");
        }
    }

    @Override
    public void releaseCall( String appId) {
        try {
            voipService.setAppKey(appId);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on releaseCall");
        }
    }

    @Override
    public void requestSwitchCallMediaType(String callId, CallType callType) {
        try {
            voipService.putProperty(callId, callType.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    @Override
    public void responseSwitchCallMediaType( String callId,  SwitchMediaTypeAction action) {
        try {
            voipService.setSwitchMediaType(callId, action.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    @Override
    public void selectCamera(int width, int height, int frameRate, ECVoIPSetupManager.Rotate rotate, boolean force) {
        selectCameraParams(width, height, frameRate, rotate, force, false);
    }

    @Override
    public void sendDTMF(String callId, char dtmf) {
        try {
            voipService.setSeparator(callId, dtmf);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on sendDTMF");
        }
    }

    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enabled,  AudioMode mode) {
        if (type == null || mode == null) {
            Logger.error(TAG, "set audio config enable fail type %s enabled %b mode %s",
                    type, enabled, mode);
            return -1;
        }

        try {
            return setupService.startCall(type.name(), enabled, mode.name());
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setAudioConfigEnabled");
        }
        Logger.error(TAG, "set audio config enable fail type %s enabled %b mode %s",
                type, enabled, mode);
        return -1;
    }

    @Override
    public void setBusyRingTone(boolean enable,  String path) {
        try {
            setupService.setNetworkParams(enable, "Disconnect", path);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setBusyRingTone");
        }
    }

    @Override
    public void setCaptureView( SurfaceView captureView) {
        if (!isVideoSupported()) {
            return;
        }

        this.captureView = captureView;
        updateVideoViews();
    }

    @Override
    public void setCaptureView( TextureView captureView) {
        if (!isVideoSupported()) {
            return;
        }

        this.captureTextureView = captureView;
        updateVideoViews();
    }

    @Override
    public void setCodecEnabled( Codec codec, boolean enable) {
        if (codec == null) {
            Logger.error(TAG, "set codec enable fail codec %s enabled %b", codec, enable);
            return;
        }
        try {
            setupService.setCallbackEnabled(codec.name(), enable);
            return;
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on getCodecEnabled");
        }
        Logger.error(TAG, "set codec enable fail codec %s enabled %b", codec, enable);
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {

    }

    @Override
    public void setGlDisplayWindow( ECOpenGlView cv,  ECOpenGlView dv) {
        if (!isVideoSupported()) {
            return;
        }

        previewEnabled = false;
        bindCaptureView(cv);
        setInnerRemoteView(dv);
        updateVideoViews();
        previewEnabled = true;
    }

    @Override
    public void setInComingRingUrl(boolean enable, String path) {
        try {
            setupService.setNetworkParams(enable, "InComing", path);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setInComingRingUrl");
        }
    }

    @Override
    public void setIncomingCallRingSilent() {
        try {
            setupService.setNetworkParams(false, "Ring_silent", "");
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    @Override
    public void setIncomingSoundEnabled(boolean enabled) {

    }

    @Override
    public int setMute(boolean enable) {
        try {
            return setupService.setMute(enable);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setMute");
        }
        return -1;
    }

    @Override
    public void setNeedCapture(boolean capture) {
        if (!isVideoSupported()) {
            return;
        }

        videoController.setNeedCapture(capture);
    }

    @Override
    public void setNewVideoView( SurfaceView dv, TextureView cv) {
        if (!isVideoSupported()) {
            return;
        }

        this.captureTextureView = cv;
        setInnerRemoteView(dv);
        updateVideoViews();
    }

    @Override
    public void setOnVoIPCallListener( OnVoIPListener listener) {
        this.callListener = listener;
    }

    @Override
    public void setOutGoingRingUrl(boolean enable, String path) {
        try {
            setupService.setNetworkParams(enable, "OutGoing", path);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {

    }

    @Override
    public void setRemoteView( SurfaceView remoteView) {
        if (!isVideoSupported()) {
            return;
        }

        setInnerRemoteView(remoteView);
        updateVideoViews();
    }

    @Override
    public int setSrtpEnabled(boolean enable, SrtpMode srtpMode, int cryptType, String key) {
        if (srtpMode == null) {
            Logger.error(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d",
                    enable, srtpMode, cryptType);
            return -1;
        }

        try {
            return setupService.initSession(enable, srtpMode.name(), cryptType, key);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setSrtpEnabled");
        }
        Logger.error(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d",
                enable, srtpMode, cryptType);
        return -1;
    }

    @Override
    public void setVideoBitRates(int bitRate) {
        if (!isVideoSupported()) {
            return;
        }

        try {
            setupService.setVideoOrientation(bitRate);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setVideoBitRates");
        }
    }

    @Override
    public void setVideoView( SurfaceView cv) {
        if (!isVideoSupported()) {
            return;
        }

        setVideoView(null, cv);
    }

    @Override
    public void setVideoView( SurfaceView dv,
                              SurfaceView cv) {
        if (!isVideoSupported()) {
            return;
        }

        bindCaptureView(cv);
        setInnerRemoteView(dv);
        updateVideoViews();
    }

    @Override
    public void setVoIPCallUserInfo( VoIPCallUserInfo callUserInfo) {
        if (callUserInfo == null) {
            Logger.error(TAG, "set call user info fail user info null");
            return;
        }

        try {
            setupService.setCallUserInfo(callUserInfo);
        } catch (RemoteException e) {
            Logger.errorWithException(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }
    }

}
