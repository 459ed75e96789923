/*
 * Holds a SurfaceRender, a Bitmap and a Rect fixed at construction; when run, it draws that bitmap
 * into that render using that rect, so it can be posted to run later.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.core.video.SurfaceRender;

/**
 * Draws a snapshot bitmap into its render on the UI thread.
 */
final class SnapshotRunnable implements Runnable {

    final VoipCallbackForwarder forwarder;
    final SurfaceRender render;
    final Bitmap bitmap;
    final Rect rect;

    SnapshotRunnable(VoipCallbackForwarder forwarder, SurfaceRender render, Bitmap bitmap, Rect rect) {
        this.forwarder = forwarder;
        this.render = render;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override public final void run() {
        render.drawBitmap(bitmap, rect);
    }

}
