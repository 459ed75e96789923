package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audio configuration entry.
 */
public class AudioController {
	
	private static final String TAG = Logger.getTag(AudioController.class);

	/**
	 * Whether voice module supported.
     */
	public static boolean isAudioEnabled() {
		return SessionReset.isSupported();
	}

	private static boolean enabled = true;
	private static boolean active;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void setActive(boolean activate) {
		active = activate;
	}
	
	/**
	 * Configure the audio module.
	 * @param type The audio type to be configured.
	 * @param automaticGainController Whether the audio module enables AGC.
	 * @param noiseSuppressor The audio mode to apply.
	 * @return The native result code.
	 */
	public static int configureAudio(ECVoIPSetupManager.AudioType type,
			boolean automaticGainController, ECVoIPSetupManager.AudioMode noiseSuppressor) {
		return SessionReset.setAudioConfig(type, automaticGainController,
				noiseSuppressor);
	}
	
	/**
	 * Enable the encoder.
	 * @param codec The encoder mode to be set.
	 * @param enable Whether the encoder is enabled.
	 * @return The native result code, -1 if codec is null.
	 */
	public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enable) {
		// A null codec returns -1 without touching native, because ordinal() would throw on null.
		if (codec == null) {
			Logger.error(TAG, "set codec error Codec null");
			return -1;
		}

		// Codec is sent to native as its ordinal, so reordering or inserting Codec constants
		// changes which codec the native layer switches.
		int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enable);

		Logger.debug(TAG, "set codec %s , enabled %b ret %d", codec, enable, ret);

		return ret;
	}
	
	/**
	 * Return the encoder states.
	 * @param codec The encoder mode to be queried.
	 * @return true Enabled, otherwise disabled; false if codec is null.
	 */
	public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec) {
		// A null codec reports disabled without querying native.
		if (codec == null) {
			return false;
		}

		// The native query also uses the ordinal, so it depends on the Codec constant order.
		boolean ret = IVoIPNative.getCodecEnabled(codec.ordinal());
		Logger.debug(TAG, "is codec support %b", ret);
		return ret;
	}
	
	/**
	 * Sends DTMF information to a peer.
	 * @param callId  SDK created session sign
	 * @param dtmf   DTMF to be sent.
	 * @return The native result code.
	 */
	public static int sendDtmf(String callId, char dtmf) {
		String id = StringHelper2.normalize(callId);
		int ret = IVoIPNative.sendDTMF(id, dtmf);
		Logger.debug(TAG, "send dtmf callId %s  dtmf %s , ret %d ", id, dtmf, ret);
		return ret;
	}
	
	/**
	 * Setting the MUTE.
	 * @param muteEnabled Whether mute is enabled.
	 * @return The native result code.
	 */
	public static int setMute(boolean muteEnabled) {
		int ret = IVoIPNative.setMute(muteEnabled);
		Logger.debug(TAG, "set call mute %B  , ret %d ", muteEnabled, ret);
		return ret;
	}
	/**
	 * Return MUTE state.
	 * @return The MUTE state.
	 */
	public static boolean isMute() {
		boolean muteStatus = IVoIPNative.getMuteStatus();
		Logger.debug(TAG, "get call mute %B", muteStatus);
		return muteStatus;
	}
	/**
	 * Always returns 0.
	 * @return 0.
     */
	public static int getStatus() {
		return 0;
	}
	/**
	 * Turns the call loudspeaker on or off.
	 * @param enable Whether the loudspeaker is turned on.
	 * @return The native result code.
	 */
	public static int setLoudSpeaker(boolean enable) {
		// The speaker state is saved before the native call, so it is kept even when the native
		// call fails. If there is no content database, nothing is saved but the speaker is still
		// switched.
		RingPlayer contentDB = ConfigUtils.getContentDb();
		if(contentDB != null){
			contentDB.saveSpeakerState(enable);
		}
		int ret = IVoIPNative.enableLoudsSpeaker(enable);
		Logger.debug(TAG, "set call speaker on %B  , ret %d ", enable, ret);
		return ret;
	}
	/**
	 * This method provides whether speaking on loudspeaker.
	 * @return Playback status speakers.
	 */
	public static boolean isLoudSpeakerOn() {
		boolean ret = IVoIPNative.getLoudsSpeakerStatus();
		Logger.debug(TAG, "get call speaker on %B", ret);
		return ret;
	}
	/**
	 * The interface returns the real-time statistical data.
	 * @param callId SDK created session sign.
	 * @param isVideo Whether the call is audio and video.
	 * @return CallStatisticsInfo Statistical parameters information, or null on failure.
     */
	public static CallStatisticsInfo getCallStatistics(String callId,
			boolean isVideo) {
		String result = IVoIPNative.getCallStatistics(
				StringHelper2.normalize(callId), isVideo);
		// A null or empty native result skips parsing and returns null.
		if (!StringHelper2.isNullOrEmpty(result)) {
			try {
				CallStatisticsInfo stat = new CallStatisticsInfo();
				JSONObject json = new JSONObject(result);
				// Every key is optional. A missing key leaves that field at the CallStatisticsInfo
				// default, so a result of "{}" returns an object with nothing set.
				if (json.has("fractionLost")) {
					stat.setFractionLost(json
							.getInt("fractionLost"));
				}
				if (json.has("cumulativeLost")) {
					stat.setCumulativeLost(json
							.getInt("cumulativeLost"));
				}
				if (json.has("extendedMax")) {
					stat.setExtendedMax(json
							.getInt("extendedMax"));
				}
				if (json.has("jitterSamples")) {
					stat.setJitterSamples(json
							.getInt("jitterSamples"));
				}
				if (json.has("rttMs")) {
					stat.setRttMs(json.getInt("rttMs"));
				}
				if (json.has("bytesSent")) {
					stat.setBytesSent(json
							.getInt("bytesSent"));
				}
				if (json.has("packetsSent")) {
					stat.setPacketsSent(json
							.getInt("packetsSent"));
				}
				if (json.has("bytesReceived")) {
					stat.setBytesReceived(json
							.getInt("bytesReceived"));
				}
				if (json.has("packetsReceived")) {
					stat.setPacketsReceived(json
							.getInt("packetsReceived"));
				}
				return stat;
			} catch (JSONException e) {
				Logger.errorWithException(TAG, e, "get JSONException");
			}
		}
		// Reached both on an empty result and on a parse failure. Both cases return null.
		Logger.error(TAG, "get call statistic error %s ", result);
		return null;
	}

	// -------------------------------------------- Call Config -------------------------------------------------

	/**
	 * The current gain mode acquisition interface.
	 * @param type Media type.
	 * @return Gain mode parameters.
     */
	public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
		return SessionReset.getAudioMode(type);
	}
	/**
	 * Call network statistics interface.
	 * @param callId SDK created session sign.
	 * @return Statistical parameter structure with duration and flow data, or null on failure.
     */
	public static NetworkStatistic getNetworkStatistic(String callId) {
		String result = IVoIPNative
				.getNetworkStatistic(StringHelper2.normalize(callId));
		// Same rules as getCallStatistics: an empty result gives null, missing keys keep their
		// defaults, and any JSONException gives null.
		if (!StringHelper2.isNullOrEmpty(result)) {
			try {
				NetworkStatistic stat = new NetworkStatistic();
				JSONObject json = new JSONObject(result);
				if (json.has("duration")) {
					stat.setDuration(json.getInt("duration"));
				}
				if (json.has("mobileTx")) {
					stat.setMobileTxBytes(json
							.getInt("mobileTx"));
				}
				if (json.has("mobileRx")) {
					stat.setMobileRxBytes(json
							.getInt("mobileRx"));
				}
				if (json.has("wifiTx")) {
					stat.setWifiTxBytes(json
							.getInt("wifiTx"));
				}
				if (json.has("wifiRx")) {
					stat.setWifiRxBytes(json
							.getInt("wifiRx"));
				}
				return stat;
			} catch (JSONException e) {
				Logger.errorWithException(TAG, e, "get JSONException");
			}
		}
		Logger.error(TAG, "get network statistic error %s ", result);
		return null;
	}
	
	// -------------------------------------------- Video Config -------------------------------------------------

	/**
	 * Passes the given settings on to the ring player.
     */
	public static void updateLocalView(boolean whicthCamera, String videoLocation, String mSubscriber) {
		ConfigUtils.getContentDb().updateRingSettings(whicthCamera, videoLocation, mSubscriber);
	}
	/**
	 * Sets the video bit rate.
	 * @param videoBitRate The video bit rate.
     */
	public static void setVideoBitRates(int videoBitRate) {
		IVoIPNative.setVideoBitRates(videoBitRate);
		Logger.debug(TAG, "set video bit rates %d", videoBitRate);
	}
	/**
	 * Requests switching the media type of a call.
	 * @param callId SDK created session sign.
	 * @param currentCallType Want to switch to the call type.
     */
	public static void requestSwitchMediaType(String callId, ECVoIPCallManager.CallType currentCallType) {
		int callType;
		// Only VIDEO maps to 1. Every other type, including null, is sent as 0.
		if (currentCallType == ECVoIPCallManager.CallType.VIDEO) {
			callType = 1;
		} else {
			callType = 0;
		}
		int ret = IVoIPNative.requestSwitchCallMediaType(
				StringHelper2.normalize(callId), callType);
		// The log shows the callId as passed in, not the normalized id that was sent.
		Logger.debug(
				TAG,
				"switch call media type request callid %s callType %s ret %d",
				callId, currentCallType, ret);
	}
	/**
	 * Responds to a request for switching the media type of a call.
	 * @param callId  SDK created session sign.
	 * @param action The response sent to the caller.
     */
	public static void responseSwitchMediaType(String callId, ECVoIPCallManager.SwitchMediaTypeAction action) {
		// The action is sent as its ordinal, so the SwitchMediaTypeAction constant order defines
		// the code. A null action throws here.
		int ret = IVoIPNative.responseSwitchCallMediaType(
				StringHelper2.normalize(callId), action.ordinal());
		Logger.debug(TAG,
				"response switch call media type callid %s action %s ret %d",
				callId, action, ret);
	}
}
