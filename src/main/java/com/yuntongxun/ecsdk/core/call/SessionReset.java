/*
 * Translates between the public AudioType and AudioMode enums and the integer settings of the
 * native VoIP layer, and applies a default set of native options. Modes live in one flat enum,
 * while the native side takes a position relative to each type's block, so every call shifts
 * ordinals by a fixed offset per type.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioMode;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioType;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 音频配置的设置与读取
 */

public class SessionReset {

	private static final String TAG = Logger.getTag(SessionReset.class);

	/**
	 * 设置音频配置
	 */
	public static int setAudioConfig(AudioType type, boolean enable , AudioMode mode) {
		if(type == null || mode == null) {
			Logger.error(TAG, "set audio config error AudioType %s , mode %s " , type , mode);
			return -1;
		}
		int position;
		// 底层使用模式在各自类型中的相对位置：回声消除从第5位开始，噪音抑制从第10位开始
		if(type == AudioType.AUDIO_EC) {
			// For AUDIO_EC a mode below ordinal 5 is replaced by EC_Aecm, then 5 is subtracted, so
			// a mode with ordinal 7 is sent as position 2. AUDIO_NS does the same with 10 and
			// NS_VeryHighSuppression, so ordinal 12 becomes 2. Other types send the raw ordinal.
			position = mode.ordinal() < 5 ? AudioMode.EC_Aecm.ordinal() : mode.ordinal();
			position -= 5;
		} else if(type == AudioType.AUDIO_NS) {
			position = mode.ordinal() < 10 ? AudioMode.NS_VeryHighSuppression.ordinal() : mode.ordinal();
			position -= 10;
		} else {
			position = mode.ordinal() ;
		}
		int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, position);
		Logger.debug(TAG , "set audio config type %s , enable %b , mode %s , ret %d ", type , enable , mode , ret);
		return ret;
	}

	/**
	 * 获取当前设置的音频模式
	 */
	public static AudioMode getAudioMode(AudioType type) {

		// The reverse mapping adds the block offset back and clamps into the enum's range: native
		// position 2 for AUDIO_EC gives modes[7], a negative result gives the first mode and
		// anything past the end yields the last.
		int position = IVoIPNative.getAudioConfigMode(type.ordinal());
		AudioMode mode = null;
		if(type != null) {
			AudioMode[] modes = AudioMode.values();
			if(type == AudioType.AUDIO_EC) {
				position += 5;
			} else if(type == AudioType.AUDIO_NS) {
				position += 10;
			}
			if(position < 0) {
				position = 0;
			}
			if(position >= modes.length) {
				position = modes.length - 1;
			}
			mode = modes[position];
			Logger.debug(TAG , "form audio mode value %s " ,mode);
		}
		Logger.debug(TAG ,"get audio config %s , mode %s ",mode);
		return mode;
	}

	public static boolean isSupported() {
		return false;
	}

	public static void applyDefaults() {

		// Enables DTX, echo cancellation in EC_Aecm mode and codec NACK on the native layer; the
		// result code of the echo-cancellation call is not checked.
		IVoIPNative.setDtxEnabled(true);
		SessionReset.setAudioConfig(AudioType.AUDIO_EC , true , AudioMode.EC_Aecm);
		IVoIPNative.setCodecNack(true, true);
	}

}
