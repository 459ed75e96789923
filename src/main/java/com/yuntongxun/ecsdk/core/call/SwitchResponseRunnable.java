/*
 * Passes the answer to a media type switch to the owner's call listener on the UI thread, posted
 * from VoipCallbackForwarder.onPropertySet.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;

final class SwitchResponseRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final String caller;
    final String callType;

    SwitchResponseRunnable(VoipCallbackForwarder forwarder, String caller, String callType) {
        this.forwarder = forwarder;
        this.caller = caller;
        this.callType = callType;
    }

    @Override public final void run() {
        if (!VoipCallbackForwarder.isCallbackMissing(forwarder.owner.callListener)) {
            // As with requests, the type string has to match a CallType constant name exactly or
            // valueOf throws, and null becomes a null type; a listener cleared since posting only
            // produces an error log.
            forwarder.owner.callListener.onSwitchCallMediaTypeResponse(caller, callType != null ? ECVoIPCallManager.CallType.valueOf(callType) : (ECVoIPCallManager.CallType) null);
            Logger.debug(VoIPManager.TAG, "notify ui success");
        }
    }

}
