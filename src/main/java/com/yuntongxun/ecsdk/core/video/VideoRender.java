/*
 * Extends IRender with binding to a SurfaceView and a listener that receives pixel display
 * rectangles keyed by render name.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.Rect;
import android.view.SurfaceView;

/**
 * 绑定到 SurfaceView 上的视频渲染
 */
public interface VideoRender extends IRender {

    void bindView(SurfaceView view, RenderCallback callback);

    /**
     * 显示区域变化时通知
     */
    interface OnDestRectChangeListener {
        void changeDestRect(String render, Rect rect);
    }
}
