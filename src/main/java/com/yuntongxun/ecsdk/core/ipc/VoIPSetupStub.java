package com.yuntongxun.ecsdk.core.ipc;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.call.AudioController;
import com.yuntongxun.ecsdk.core.call.VoipCallManager;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;

import java.util.HashMap;

/**
 * Binder-side setup service of calls: loudspeaker, mute, audio and codec settings, ring tones,
 * cameras and statistics go to the call engine; the current call comes from the call manager.
 * The method names are those of the contract; VoIPManager says what each one stands for.
 */
public class VoIPSetupStub extends VoIPSetupService.Stub {

    private static final String TAG = Logger.getTag(VoIPSetupStub.class);

    private final VoipCallManager callManager;

    private final HashMap<String, Boolean> audioEnabled = new HashMap<String, Boolean>();

    public VoIPSetupStub(VoipCallManager callManager) {
        this.callManager = callManager;
    }

    /**
     * Audio config: type, enabled, mode.
     */
    @Override
    public final int startCall(String type, boolean enabled, String mode) {
        int ret = AudioController.configureAudio(ECVoIPSetupManager.AudioType.valueOf(type), enabled,
                ECVoIPSetupManager.AudioMode.valueOf(mode));
        if (ret == 0) {
            audioEnabled.put(type, enabled);
        }
        return ret;
    }

    @Override
    public final boolean checkFeature(String type) {
        Boolean enabled = audioEnabled.get(type);
        return enabled == null ? ECVoIPSetupManager.AudioType.AUDIO_EC.name().equals(type) : enabled;
    }

    @Override
    public final String getStatus(String type) {
        ECVoIPSetupManager.AudioMode mode = AudioController.getAudioMode(ECVoIPSetupManager.AudioType.valueOf(type));
        return mode == null ? null : mode.name();
    }

    @Override
    public final int setMute(boolean mute) {
        return AudioController.setMute(mute);
    }

    @Override
    public final boolean isRecording() {
        return AudioController.isMute();
    }

    @Override
    public final int setAudioMode(boolean loudSpeaker) {
        return AudioController.setLoudSpeaker(loudSpeaker);
    }

    @Override
    public final boolean isConnected() {
        return AudioController.isLoudSpeakerOn();
    }

    /**
     * Codec switch: codec name, enabled.
     */
    @Override
    public final void setCallbackEnabled(String codec, boolean enabled) {
        AudioController.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enabled);
    }

    @Override
    public final boolean checkPermission(String codec) {
        return AudioController.isCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec));
    }

    /**
     * Ring tones: enabled, which tone ("InComing", "OutGoing", "Disconnect", "Ring_silent"), path.
     */
    @Override
    public final void setNetworkParams(boolean enabled, String tone, String path) {
        RingPlayer player = ConfigUtils.getContentDb();
        if (player != null) {
            player.updateRingSettings(enabled, tone, path);
        }
    }

    @Override
    public final int getCallCount() {
        RingPlayer player = ConfigUtils.getContentDb();
        return player == null ? 0 : player.getStreamType();
    }

    /**
     * The current call.
     */
    @Override
    public final String getVersion() {
        return callManager == null ? null : callManager.getCallId();
    }

    /**
     * The type of the call.
     */
    @Override
    public final String getDeviceInfo(String callId) {
        if (callManager == null || callId == null || !callId.equals(callManager.getCallId())) {
            return null;
        }
        ECVoIPCallManager.CallType callType = callManager.getCallType();
        return callType == null ? null : callType.name();
    }

    @Override
    public final CallStatisticsInfo getCallStatistics(String callId, boolean video) {
        return AudioController.getCallStatistics(callId, video);
    }

    @Override
    public final NetworkStatistic getNetworkStatistic(String callId) {
        return AudioController.getNetworkStatistic(callId);
    }

    @Override
    public final CameraInfo[] getCameraList() {
        return VoipCallManager.getCameraInfos();
    }

    /**
     * Capture: width, height, frame rate, rotation, force; the camera in use keeps its index and
     * the capability of that size is chosen.
     */
    @Override
    public final void setVideoParams(int width, int height, int frameRate, String rotate, boolean force) {
        CameraInfo[] cameras = VoipCallManager.getCameraInfos();
        int camera = VoipCallManager.cameraIndex;
        if (cameras == null || cameras.length <= camera || cameras[camera].caps == null) {
            Logger.error(TAG, "select camera fail , no camera");
            return;
        }
        int capability = 0;
        for (int i = 0; i < cameras[camera].caps.length; i++) {
            if (cameras[camera].caps[i].width == width && cameras[camera].caps[i].height == height) {
                capability = i;
            }
        }
        VoipCallManager.selectCamera(camera, capability, frameRate, ECVoIPSetupManager.Rotate.valueOf(rotate), force);
    }

    /**
     * The video bit rate.
     */
    @Override
    public final void setVideoOrientation(int bitRate) {
        AudioController.setVideoBitRates(bitRate);
    }

    /**
     * The remote view: whether there is one, whether it draws with OpenGL; answers the peer whose
     * frames it shows.
     */
    @Override
    public final String setVideoView(boolean hasRemote, boolean openGl) {
        return hasRemote && callManager != null ? callManager.getRemoteUser() : null;
    }

    @Override
    public final void setCallUserInfo(VoIPCallUserInfo userInfo) {
        VoipCallManager.setUserInfo(userInfo);
    }

    /**
     * SRTP: enabled, mode, crypt type, key; the engine has no SRTP.
     */
    @Override
    public final int initSession(boolean enabled, String srtpMode, int cryptType, String key) {
        Logger.error(TAG, "srtp not supported , mode %s", srtpMode);
        return -1;
    }
}
