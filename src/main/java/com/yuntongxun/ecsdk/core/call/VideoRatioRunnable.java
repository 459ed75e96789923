/*
 * Delivers a changed video ratio to the owner's call listener when run, posted to the UI thread by
 * VoipCallbackForwarder.setVideoRatio.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger;

final class VideoRatioRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final VideoRatio ratio;

    VideoRatioRunnable(VoipCallbackForwarder forwarder, VideoRatio ratio) {
        this.forwarder = forwarder;
        this.ratio = ratio;
    }

    @Override public final void run() {
        // Reads the listener again at run time, logging an error and dropping the ratio if it has
        // been cleared since posting.
        if (!VoipCallbackForwarder.isCallbackMissing(forwarder.owner.callListener)) {
            forwarder.owner.callListener.onVideoRatioChanged(ratio);
            Logger.debug(VoIPManager.TAG, "notify ui success");
        }
    }

}
