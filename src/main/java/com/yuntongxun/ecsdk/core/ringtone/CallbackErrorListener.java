/*
 * Handles MediaPlayer errors for RingPlayer: it logs the what and extra codes, fires any pending
 * one-shot callback and clears it.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * A single play that fails ends like a finished one: the one-shot callback is fired.
 */
final class CallbackErrorListener implements MediaPlayer.OnErrorListener {

    final RingPlayer ringPlayer;

    CallbackErrorListener(RingPlayer ringPlayer) {
        this.ringPlayer = ringPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(RingPlayer.TAG, "play ring error what %d , extra %d", what, extra);
        if (ringPlayer.completionCallback != null) {
            ringPlayer.completionCallback.onPlaybackFinished();
            // Clearing the field makes the callback fire at most once for each time it is set.
            ringPlayer.completionCallback = null;
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
