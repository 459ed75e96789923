/*
 * Carries one received DTMF digit and the account it came from to the owner's call listener when
 * run, on the UI thread after VoipCallbackForwarder.onCharInput posts it.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;

final class DtmfRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final String account;
    final char digit;

    DtmfRunnable(VoipCallbackForwarder forwarder, String account, char digit) {
        this.forwarder = forwarder;
        this.account = account;
        this.digit = digit;
    }

    @Override public final void run() {
        // Rechecks the listener at run time; if it was cleared since posting, only an error is
        // logged and the digit is dropped.
        if (!VoipCallbackForwarder.isCallbackMissing(forwarder.owner.callListener)) {
            forwarder.owner.callListener.onDtmfReceived(account, digit);
            Logger.debug(VoIPManager.TAG, "notify ui success");
        }
    }

}
