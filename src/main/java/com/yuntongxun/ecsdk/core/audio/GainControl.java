/*
 * Wraps the platform automatic gain control for an AudioRecord's audio session; the effect is
 * created only when supported, and enable reports whether it could be switched on.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 自动增益效果
 */

public class GainControl {

	private static final String TAG = Logger.getTag(GainControl.class);
	
	private AutomaticGainControl gainControl = null;
	
	public GainControl(AudioRecord audioRecord) {
		// On unsupported devices gainControl stays null, so enable returns false without touching
		// the record.
		if(AutomaticGainControl.isAvailable()) {
			gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
		}
	}
	
	/**
	 * 是否支持系统的自动增益设置
	 * 
	 * @return {@code true} 支持自动增益，{@code false} 系统不支持
	 */
	public static boolean isAvailable() {
		return AutomaticGainControl.isAvailable();
	}
	
	/**
	 * 启用自动增益
	 */
	public final boolean enable() {
		try {
			if(gainControl != null) {
				// A non-success result is logged and falls through to false, as does any
				// exception, which is caught and logged at verbose level.
				int result = gainControl.setEnabled(true);
				if(result == AudioEffect.SUCCESS){
					return true;
				}
				Logger.info(TAG, "[setEnable] CCPAutomaticGainControl setEnable failed " + result);
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
		}
		return false;
	}
	
}
