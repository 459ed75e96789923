/*
 * Error listener for replaying a ring. On any player error it logs what and extra, then stops the
 * RingPlayer it was given, so the failed ring is not scheduled again.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.media.MediaPlayer;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * A replayed ring that fails is stopped instead of being scheduled again.
 */
final class ReplayErrorListener implements MediaPlayer.OnErrorListener {

    final RingPlayer ringPlayer;

    ReplayErrorListener(RingPlayer ringPlayer) {
        this.ringPlayer = ringPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(RingPlayer.TAG, "replay ring error what %d , extra %d", what, extra);
        ringPlayer.stop();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
