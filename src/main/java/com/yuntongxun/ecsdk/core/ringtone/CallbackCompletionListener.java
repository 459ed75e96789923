/*
 * Ends a playOnce pass. It sets the player's state to 4 if more than 70000 ms have passed since
 * startTime, then calls completionCallback once and clears it so a later completion cannot call it
 * again.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.core.util.StringHelper2;

final class CallbackCompletionListener implements MediaPlayer.OnCompletionListener {

    final RingPlayer ringPlayer;

    CallbackCompletionListener(RingPlayer ringPlayer) {
        this.ringPlayer = ringPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if(StringHelper2.currentTime() - ringPlayer.startTime > 70000) {
            ringPlayer.state = 4;
        }
        if (ringPlayer.completionCallback != null) {
            ringPlayer.completionCallback.onPlaybackFinished();
            ringPlayer.completionCallback = null;
        }
    }
}
