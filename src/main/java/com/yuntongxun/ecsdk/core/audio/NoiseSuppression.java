/*
 * Attaches the platform noise suppressor to an AudioRecord's session when the device offers one,
 * and lets the caller switch it on.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 噪音抑制效果
 */

public class NoiseSuppression {

	private static final String TAG = Logger.getTag(NoiseSuppression.class);
	
	private NoiseSuppressor noiseSuppressor = null;
	
	public NoiseSuppression(AudioRecord audioRecord) {
		if(NoiseSuppressor.isAvailable()) {
			// When the effect is unavailable the field stays null, and enable then always returns
			// false.
			noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
		}
	}
	
	/**
	 * 是否支持系统的噪音抑制
	 * 
	 * @return {@code true} 支持噪音抑制，{@code false} 系统不支持
	 */
	public static boolean isAvailable() {
		return NoiseSuppressor.isAvailable();
	}
	
	/**
	 * 启用噪音抑制
	 */
	public final boolean enable() {
		try {
			if(noiseSuppressor != null) {
				// Only AudioEffect.SUCCESS counts; an error code or an exception is logged and
				// gives false.
				int result = noiseSuppressor.setEnabled(true);
				if(result == AudioEffect.SUCCESS){
					return true;
				}
				Logger.info(TAG, "[setEnable] CCPNoiseSuppressor setEnable failed " + result);
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
		}
		return false;
	}
	
}
