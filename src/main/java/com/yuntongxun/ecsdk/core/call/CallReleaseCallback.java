/*
 * Releases a call once ring playback ends: the finish callback passes the captured entry's call id
 * to the session, and does nothing when no entry was given.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;

final class CallReleaseCallback implements RingPlayer.PlaybackCallback {
	final VoipCallManager session;
	final VoipCallManager.CallEntry callInfo;

	CallReleaseCallback(VoipCallManager session, VoipCallManager.CallEntry callInfo) {
		this.session = session;
		this.callInfo = callInfo;
	}

	@Override
	public final void onPlaybackFinished() {
		if (callInfo != null) {
			session.onCallReleased(callInfo.callId);
		}
	}
}
