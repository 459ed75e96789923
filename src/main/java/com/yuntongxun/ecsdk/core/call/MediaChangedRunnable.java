/*
 * Hands a media destination change to the owner's call listener when run on the UI thread, posted
 * from VoipCallbackForwarder.onMediaChanged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger;

final class MediaChangedRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final VoipMediaChangedInfo info;

    MediaChangedRunnable(VoipCallbackForwarder forwarder, VoipMediaChangedInfo value) {
        this.forwarder = forwarder;
        this.info = value;
    }

    @Override public final void run() {
        // The listener is looked up again because it may have become null between posting and
        // running; the info object is passed through unchanged, null included.
        if (!VoipCallbackForwarder.isCallbackMissing(forwarder.owner.callListener)) {
            forwarder.owner.callListener.onMediaDestinationChanged(info);
            Logger.debug(VoIPManager.TAG, "notify ui success");
        }
    }

}
