/*
 * Binds to one SurfaceView at a time and listens to its holder. Whenever the fractional display
 * rectangle is set or the surface changes size, it converts the rectangle to pixels and passes it
 * to the listener under this render's name. When the surface is destroyed, the RenderCallback
 * receives the name. drawBitmap paints a still image straight onto the surface.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 在 SurfaceView 上显示远端画面：显示区域按视图大小换算后交给监听者，快照直接画到界面上
 */
public class SurfaceRender implements VideoRender, SurfaceHolder.Callback {

    private static final String TAG = Logger.getTag(SurfaceRender.class);

    private final String name;
    private final OnDestRectChangeListener listener;
    private SurfaceView view;
    private RenderCallback callback;
    /**
     * Fractions of the view's width and height; the defaults 0, 0, 1, 1 cover the whole view.
     */
    private float left = 0f;
    private float top = 0f;
    private float right = 1f;
    private float bottom = 1f;

    public SurfaceRender(String name, OnDestRectChangeListener listener) {
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void bindView(SurfaceView view, RenderCallback callback) {
        // Unregistering from the old holder first stops events from a previously bound view
        // reaching this render.
        if (this.view != null) {
            this.view.getHolder().removeCallback(this);
        }
        this.view = view;
        this.callback = callback;
        if (view != null) {
            view.getHolder().addCallback(this);
        }
    }

    /**
     * 显示区域，取值为视图宽高的比例
     */
    public void setRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        notifyDestRect();
    }

    private void notifyDestRect() {
        if (view == null || listener == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Casting truncates: a 640x480 view with fractions 0.5, 0, 1, 0.5 gives Rect(320, 0, 640,
        // 240). A view not yet laid out, with size 0, gives an empty rect.
        listener.changeDestRect(name, new Rect((int) (left * width), (int) (top * height),
                (int) (right * width), (int) (bottom * height)));
    }

    public void drawBitmap(Bitmap bitmap, Rect rect) {
        if (view == null || bitmap == null) {
            Logger.error(TAG, "draw bitmap error , view %s", view);
            return;
        }
        SurfaceHolder holder = view.getHolder();
        // lockCanvas returns null when the surface is not ready, and the draw is then silently
        // skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // A null rect stretches the bitmap over the whole surface frame. The finally block
            // always unlocks and posts the canvas, so the surface is never left locked.
            canvas.drawBitmap(bitmap, null, rect != null ? rect : holder.getSurfaceFrame(), null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        notifyDestRect();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onRenderReleased(name);
        }
    }

    @Override
    public void release() {
        // Unbinding also clears the callback and removes this render from the holder, so later
        // surface events no longer reach it.
        bindView(null, null);
    }
}
