/*
 * Wraps the platform acoustic echo canceller bound to an AudioRecord's audio session id, and
 * reports through enable whether turning it on worked.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Android音频回声消除
 */

public class EchoCanceler {

	private static final String TAG = Logger.getTag(EchoCanceler.class);
	// 回声消除对象
	private AcousticEchoCanceler canceler = null;
	/**
	 * 
	 * @param audioRecord {@link AudioRecord}
	 */
	public EchoCanceler(AudioRecord audioRecord) {
		// When the platform reports no support, canceler stays null and enable returns false. A
		// null audioRecord throws here only on devices that support the effect.
		if(AcousticEchoCanceler.isAvailable()) {
			canceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
		}
	}
	
	/**
	 * 是否支持系统的回音消除
	 * 
	 * @return {@code true} 支持系统层面的音频预处理消除回声 {@code false} 系统不支持
	 */
	public static boolean isAvailable() {
		return AcousticEchoCanceler.isAvailable();
	}
	
	/**
	 * 开启回声消除
	 */
	public final boolean enable() {
		try {
			if(canceler != null) {
				// Any code other than AudioEffect.SUCCESS is logged and reported as false;
				// exceptions from setEnabled are caught and logged at verbose level, and also give
				// false.
				int result = canceler.setEnabled(true);
				if(result != AudioEffect.SUCCESS){
					Logger.info(TAG, "[setEnable] CCPAcousticEchoCanceler setEnable failed " + result);
					return false;
				}
				return true; 
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
		}
		return false;
	}
	
}
