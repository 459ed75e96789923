/*
 * Holds a SurfaceHolder until release and keeps a destination rectangle updated under its own
 * lock.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 通话视频窗口：记录画面要画到的区域，释放后不再使用窗口
 */
public class ViESurfaceRenderer {

    private SurfaceHolder holder;
    private final Rect destRect = new Rect();

    public ViESurfaceRenderer(SurfaceHolder holder) {
        this.holder = holder;
    }

    /**
     * 设置画面显示区域
     */
    public final void a(Rect rect) {
        synchronized (destRect) {
            // Copies the values, so the caller may reuse or change its Rect afterwards.
            destRect.set(rect);
        }
    }

    public final void release() {
        holder = null;
    }
}
