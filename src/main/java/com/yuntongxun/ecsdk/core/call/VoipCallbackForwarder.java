/*
 * Receives callbacks from the VoIP service across Binder and relays them into the owning
 * VoIPManager. Events for the application first check owner.callListener, then post a small
 * Runnable to the UI thread that checks the listener again before calling it. Video callbacks work
 * directly on shared owner state: the views and renders maps keyed by call id, remoteView,
 * previewEnabled and videoMuted. A call id needs a renderer registered through onMessage before
 * rect, frame, snapshot or GL-support calls can act on it.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.ipc.VoipServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.storage.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.video.SurfaceRender;
import com.yuntongxun.ecsdk.core.video.VideoRender;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * 这里是Binder通信过来之后的回调处理，需要通知界面的回调抛到主线程
 */

final class VoipCallbackForwarder extends VoipServiceCallback.Stub {
    /**
     * The manager whose listener, maps and video state every callback reads or updates; the posted
     * Runnables also reach the listener through this field.
     */
    final VoIPManager owner;

    VoipCallbackForwarder(VoIPManager owner) {
        this.owner = owner;
    }

    // 回调为空时记录日志，返回 true 表示无法通知界面
    static boolean isCallbackMissing(ECVoIPCallManager.OnVoIPListener listener) {
        boolean missing = listener == null;
        if (missing) {
            Logger.error(VoIPManager.TAG, "notify ui fail , cb null");
        }
        return missing;
    }

    /**
     * Synchronized on this forwarder, like onSnapshot. A non-empty callId is first mapped to the
     * current owner.remoteView, then a new SurfaceRender is bound to whatever view the map holds
     * for that id. A renderer for an id already present replaces the old one, so the returned size
     * does not grow.
     */
    private synchronized int addRenderer(String callId) {
        if(StringHelper2.isNotEmpty(callId)) {
            owner.views.put(callId, owner.remoteView);
        }
        SurfaceRender iRender = new SurfaceRender(callId , owner);
        iRender.bindView(owner.views.get(callId), owner.videoCallback);
        owner.renders.put(callId, iRender);
        return owner.renders.size();
    }

    /**
     * Drops captured renderers and views plus the remote and capture views, and resets the video
     * controller with null arguments when one exists.
     */
    @Override
    public final void onReset() {
        owner.clearCaptureRenders();
        owner.clearCaptureViews();
        VoIPManager.clearRemoteView(owner);
        VoIPManager.clearCaptureView(owner);
        if (owner.videoController != null) {
            owner.videoController.reset(null, null);
        }
        VoIPManager.clearCaptureView(owner);
    }

    @Override
    public final void onSizeChanged(int callbackId, int width) {
        // Only registry entries whose listener is an OnMakeCallBackListener are served. The
        // payload must be a CallBackEntity or null, and null leaves caller and called null.
        CallbackRegistry.CallbackEntry cb = CallbackRegistry.getCallback(callbackId);
        if(cb != null && cb.listener instanceof ECVoIPCallManager.OnMakeCallBackListener) {
            ECVoIPCallManager.OnMakeCallBackListener listener = (ECVoIPCallManager.OnMakeCallBackListener) cb.listener;
            String caller = null;
            String called = null;
            ECVoIPCallManager.CallBackEntity entity = (ECVoIPCallManager.CallBackEntity) cb.payload;
            if(entity != null) {
                caller = entity.caller;
                called = entity.called;
            }
            ECHandlerHelper.postRunnOnUI(new MakeCallbackRunnable(this , listener , width , caller , called , callbackId));
        } else {
            Logger.error(VoIPManager.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void setVideoRatio(VideoRatio ratio) {
        // Each UI notification here returns early with an error log when no listener is set;
        // otherwise it posts a Runnable that rechecks the listener.
        if(owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new VideoRatioRunnable(this , ratio));
    }

    @Override
    public final void onMediaChanged(VoipMediaChangedInfo value) {
        if(owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new MediaChangedRunnable(this , value));
    }

    @Override
    public final void onCallEvents(CallEvents event) {
        if(owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new CallEventsRunnable(this , event));
    }

    @Override
    public final void onMessage(String account) {

        // This is where a call id gets its renderer; the logged size is the renderer count after
        // registration.
        int size = addRenderer(account);
        Logger.debug(VoIPManager.TAG, "onInitSurfaceView capture account %s , size %d", account, size);
    }

    @Override
    public final void onCharInput(String callId, char ch) {
        if (owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new DtmfRunnable(this , callId , ch));
    }

    @Override
    public final void onRectChanged(String callId, float left, float top, float right, float bottom) {
        // Coordinates reach only SurfaceRender instances; any other renderer type ignores them.
        VideoRender iRender = (VideoRender) owner.renders.get(callId);

        if (iRender == null) {
            Logger.error(VoIPManager.TAG, "on SetCoordinates error , iRender null by %s", callId);
            return;
        }

        if(iRender instanceof SurfaceRender) {
            ((SurfaceRender) iRender).setRect(left, top, right, bottom);
        }
    }

    @Override
    public final void onFrameData(String callId, int width, int heigth, byte[] data, int format) {
        // Frames are dropped silently while preview is off, and are drawn only when the id's
        // renderer is an ECOpenGlRender.
        if (!owner.previewEnabled) {
            return;
        }

        VideoRender iRender = (VideoRender) owner.renders.get(callId);
        if (iRender == null) {
            Logger.error(VoIPManager.TAG, "onReDraw error , iRender null by %s", callId);
            return;
        }

        if(iRender instanceof ECOpenGlRender) {
            ((ECOpenGlRender) iRender).drawFrame(data, width, heigth, format);
        }

    }

    @Override
    public final synchronized void onSnapshot(String callId, Bitmap data, Rect format) {

        // Only SurfaceRender targets are handled, and the bitmap is posted only while
        // owner.videoMuted is true.
        VideoRender iRender = (VideoRender) owner.renders.get(callId);
        if (iRender == null) {
            Logger.error(VoIPManager.TAG, "on Draw bitmap error , iRender null by %s", callId);
            return;
        }

        if(iRender instanceof SurfaceRender) {
            SurfaceRender surfaceRender = (SurfaceRender) iRender;
            if(!owner.videoMuted) {
                return;
            }
            ECHandlerHelper.postRunnOnUI(new SnapshotRunnable(this , surfaceRender , data , format));
        }
    }

    @Override
    public final void onAttributeSet(String caller, String type) {
        if(owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new SwitchRequestRunnable(this , caller , type));
    }

    @Override
    public final void onRemoved(String callId) {
        VoIPManager.delCaptureRender(owner , callId);
        VoIPManager.delCaptureView(owner , callId);
    }

    @Override
    public final void onPropertySet(String caller, String type) {
        if(owner.callListener == null) {
            Logger.error(VoIPManager.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new SwitchResponseRunnable(this , caller , type));
    }

    @Override
    public final boolean isSupported(String callId) {
        // True only when the id's view is an OpenGL view and its renderer is an ECOpenGlRender; a
        // missing or non-GL view gives false, and a GL view without a renderer gives false with an
        // error log.
        boolean use = false;
        if (owner.views.containsKey(callId) && ECOpenGlView.isGlView(owner.views.get(callId))) {

            VideoRender iRender = (VideoRender) owner.renders.get(callId);
            if (iRender == null) {
                Logger.error(VoIPManager.TAG, "isUseOpenGL2 error , iRender null by %s", callId);
                return false;
            }
            use = iRender instanceof ECOpenGlRender;
        }
        Logger.debug(VoIPManager.TAG, "isUseOpenGL2 , %b by %s", use, callId);
        return use;
    }

}
