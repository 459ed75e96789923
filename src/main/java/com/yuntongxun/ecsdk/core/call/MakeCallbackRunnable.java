/*
 * When run, delivers a call-back result to its OnMakeCallBackListener. It turns the numeric code
 * into an error object with StringHelper2.buildError, then logs the serial number.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

/**
 * Carries a call-back result to its listener on the UI thread.
 */
final class MakeCallbackRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final ECVoIPCallManager.OnMakeCallBackListener listener;
    final int code;
    final String caller;
    final String called;
    final int callbackId;

    MakeCallbackRunnable(VoipCallbackForwarder forwarder, ECVoIPCallManager.OnMakeCallBackListener listener,
                         int code, String caller, String called, int callbackId) {
        this.forwarder = forwarder;
        this.listener = listener;
        this.code = code;
        this.caller = caller;
        this.called = called;
        this.callbackId = callbackId;
    }

    @Override public final void run() {
        // The listener must be non-null, and the log line runs only after the listener returns
        // normally.
        listener.onMakeCallback(StringHelper2.buildError(code), caller, called);
        Logger.debug(VoIPManager.TAG, "notify ui success serialNum %d", callbackId);
    }

}
