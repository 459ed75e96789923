/*
 * Releases the session's current call when run, reading the call entry at run time rather than at
 * construction; if there is no entry or its call id is null or empty, it only logs an error.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

final class CallTimeoutTask implements Runnable {
	final VoipCallManager session;

	CallTimeoutTask(VoipCallManager session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (session.callEntry == null || StringHelper2.isNullOrEmpty(session.callEntry.callId)) {
			Logger.error(VoipCallManager.TAG, "onCallRelease delayMillis over 11s error call id null.");
			return;
		}

		Logger.verbose(VoipCallManager.TAG, "onCallRelease delayMillis over 11s .");
		session.onCallReleased(session.callEntry.callId);
	}
}
