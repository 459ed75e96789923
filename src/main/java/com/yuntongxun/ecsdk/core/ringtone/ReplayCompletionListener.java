/*
 * Runs after each pass of the replay cycle. It sets the player's state to 4 when more than 70000
 * ms have passed since startTime. While RingPlayer.started is true, it stores a new ReplayTask
 * with the same source, gap, looping flag and stream type, and posts it to the player's handler
 * after delay milliseconds. That task calls playWithReplay again, which installs a fresh listener
 * of this kind, so the cycle continues until stop cancels the pending task.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.yuntongxun.ecsdk.core.util.StringHelper2;

final class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {

    final RingPlayer ringPlayer;

    final AssetFileDescriptor descriptor;

    final Uri uri;

    final long delay;

    final boolean looping;

    final int streamType;

    ReplayCompletionListener(RingPlayer ringPlayer, AssetFileDescriptor descriptor, Uri uri, long delay, boolean looping, int streamType) {
        this.ringPlayer = ringPlayer;
        this.descriptor = descriptor;
        this.uri = uri;
        this.delay = delay;
        this.looping = looping;
        this.streamType = streamType;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (StringHelper2.currentTime() - ringPlayer.startTime > 70000) {
            ringPlayer.state = 4;
        }
        if (ringPlayer.started) {
            ringPlayer.replayTask = ringPlayer.new ReplayTask(descriptor, uri, delay, looping, streamType);
            ringPlayer.handler.postTaskDelayed(ringPlayer.replayTask, delay);
        }
    }
}
