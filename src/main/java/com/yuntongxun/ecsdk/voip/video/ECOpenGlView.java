/*
 * A GLSurfaceView that installs an ECOpenGlRender for itself and redraws only when that renderer
 * asks.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用 OpenGL 显示视频画面的控件
 */
public class ECOpenGlView extends GLSurfaceView {

    private ECOpenGlRender render;

    public ECOpenGlView(Context context) {
        super(context);
        init();
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The GLES 2 context must be chosen before setRenderer, and the render mode can only be
        // set after it, which fixes the order of these calls.
        setEGLContextClientVersion(2);
        render = new ECOpenGlRender(this);
        setRenderer(render);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public ECOpenGlRender getRender() {
        return render;
    }

    public static boolean isOpenGlView(View view) {
        return view instanceof ECOpenGlView;
    }

    public static boolean isGlView(View view) {
        return isOpenGlView(view);
    }
}
