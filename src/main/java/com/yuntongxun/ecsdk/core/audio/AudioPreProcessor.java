/*
 * Turns on the platform echo canceller, automatic gain control and noise suppressor for one
 * AudioRecord session. Each effect is wrapped in its own helper and enabled only when the device
 * reports support. The wrappers are kept in static fields, so each call to init replaces the ones
 * from the previous call.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.os.Build;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Android音频预处理器，提供系统层面上对于录音的音频处理，主要包括三方面的处理：
 * <ul>
 * <li>回声消除</li>
 * <li>自动增益</li>
 * <li>噪音抑制</li>
 * </ul>
 * 仅在 {@link Build.VERSION_CODES#JELLY_BEAN} 及以上版本启用
 */

public class AudioPreProcessor {

	private static final String TAG = Logger.getTag(AudioPreProcessor.class);

	// Held so the effects stay alive while the record is in use.
	private static EchoCanceler sAec;
	private static GainControl sAgc;
	private static NoiseSuppression sNs;
	
	public AudioPreProcessor() {
		
	}
	
	/**
	 * 启用音频预处理的相关效果
	 * @param audioRecord {@link AudioRecord}
	 * 
	 * @return 是否成功
	 */
	public static boolean init(AudioRecord audioRecord) {
		try {
			Logger.info(TAG, "[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
			// Below API 16 nothing is created and false is returned. From API 16 the result is
			// true once all three wrappers are built, even if no enable call succeeded; only a
			// null record or a thrown exception gives false.
			boolean success = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
			if(success) {
				if(audioRecord == null) {
					Logger.info(TAG, "[AudioPreProcess - init] AudioRecord is null");
					return false;
				}
				// Each wrapper is built even when its effect is unsupported; it then holds no
				// effect and is simply not enabled.
				EchoCanceler aec = sAec = new EchoCanceler(audioRecord);
				if(EchoCanceler.isAvailable()) {
					aec.enable();
				}
				GainControl agc = sAgc = new GainControl(audioRecord);
				if(GainControl.isAvailable()) {
					agc.enable();
				}
				NoiseSuppression ns = sNs = new NoiseSuppression(audioRecord);
				if(NoiseSuppression.isAvailable()) {
					ns.enable();
				}
			}
			return success;
		} catch (Exception e) {
			Logger.errorWithException(TAG, e, "get Exception");
		}
		return false;
	}
}
