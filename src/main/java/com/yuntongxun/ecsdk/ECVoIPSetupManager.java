/*
 * Declares the call setup API: speaker and mute control, audio processing switches, codec choice,
 * camera selection and capture views, video bit rate, SRTP, and the ring and prompt sounds. Most
 * settings are paired with a getter that reports the current value, such as setMute with
 * getMuteStatus or setCodecEnabled with getCodecEnabled.
 */
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;
import android.view.TextureView;

/**
 * VoIP 通话设置：音频处理、编解码、摄像头、铃声等
 */
public interface ECVoIPSetupManager {

    /**
     * 音频处理类型：自动增益、回声消除、噪音抑制
     */
    enum AudioType {
        AUDIO_AGC, AUDIO_EC, AUDIO_NS
    }

    /**
     * 音频处理模式：0-4 为自动增益，5-9 为回声消除，10 起为噪音抑制
     */
    enum AudioMode {
        /**
         * The NS group runs up to 16; for example, NS_Default is 12. Adding a constant anywhere
         * before it shifts every later number.
         */
        AGC_Unchanged, AGC_Default, AGC_AdaptiveAnalog, AGC_AdaptiveDigital, AGC_FixedDigital,
        EC_Aecm, EC_Unchanged, EC_Default, EC_Conference, EC_Aec,
        NS_VeryHighSuppression, NS_Unchanged, NS_Default, NS_Conference, NS_LowSuppression,
        NS_ModerateSuppression, NS_HighSuppression
    }

    /**
     * 编解码，序号即底层编号
     */
    enum Codec {
        /**
         * Codec_VP8 is 7 and Codec_OPUS8 is 11. Inserting or reordering constants changes the
         * number each codec maps to.
         */
        Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR,
        Codec_VP8, Codec_SILK16K, Codec_OPUS48, Codec_OPUS16, Codec_OPUS8
    }

    /**
     * 视频采集角度
     */
    enum Rotate {
        /**
         * ROTATE_AUTO takes ordinal 0, so ROTATE_90 is ordinal 2; the angle is carried only by the
         * name, never by the ordinal.
         */
        ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
    }

    /**
     * SRTP 加密套件
     */
    enum SrtpMode {
        AES_128_SHA1_80, AES_128_SHA1_32, AES_256_SHA1_80, AES_256_SHA1_32
    }

    int enableLoudSpeaker(boolean enable);

    boolean getLoudSpeakerStatus();

    int setMute(boolean enable);

    boolean getMuteStatus();

    int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode);

    boolean getAudioConfig(AudioType type);

    AudioMode getAudioConfigMode(AudioType type);

    void setCodecEnabled(Codec codec, boolean enable);

    boolean getCodecEnabled(Codec codec);

    CameraInfo[] getCameraInfos();

    void selectCamera(int width, int height, int frameRate, Rotate rotate, boolean force);

    void setCaptureView(SurfaceView captureView);

    void setCaptureView(TextureView captureView);

    void setNeedCapture(boolean capture);

    void setVideoBitRates(int bitRate);

    int setSrtpEnabled(boolean enable, SrtpMode srtpMode, int cryptType, String key);

    int getStreamType();

    void setInComingRingUrl(boolean enable, String path);

    void setOutGoingRingUrl(boolean enable, String path);

    void setBusyRingTone(boolean enable, String path);

    void setIncomingCallRingSilent();

    void setIncomingSoundEnabled(boolean enabled);

    boolean isIncomingSoundEnabled();

    void setOutgoingSoundEnabled(boolean enabled);

    boolean isOutgoingSoundEnabled();

    void setDisconnectSoundEnabled(boolean enabled);

    boolean isDisconnectSoundEnabled();
}
