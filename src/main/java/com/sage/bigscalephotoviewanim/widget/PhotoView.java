/*
 * Extends ImageView with pinch zoom, panning and double-tap reset, active only after
 * touchEnable(true); otherwise touches get the normal ImageView handling. The first scale gesture
 * switches the view to a MATRIX scale type, seeded with the image's current matrix. Later gestures
 * edit that matrix, while scale tracks the total zoom. A double tap puts back the saved scale
 * type. canScrollHorizontally reports the zoom to parents, and getInfo copies the view's screen
 * position into an ImageInfo.
 */
package com.sage.bigscalephotoviewanim.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动，双击还原的 ImageView（touchEnable 打开后）；getInfo 给出它在屏幕上的位置
 */
public class PhotoView extends ImageView {
    private boolean touchEnable;
    /**
     * Total zoom relative to the laid-out image. onScale keeps it between 1 and 4.
     */
    private float scale = 1;
    private final Matrix matrix = new Matrix();
    /**
     * The scale type in use before zooming began. It is non-null exactly while the view is in
     * MATRIX mode.
     */
    private ScaleType scaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void touchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public ImageInfo getInfo() {
        ImageInfo info = new ImageInfo();
        int[] location = new int[2];
        getLocationOnScreen(location);
        info.left = location[0];
        info.top = location[1];
        info.width = getWidth();
        info.height = getHeight();
        return info;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        // Both detectors are created on the first touch after touch handling is enabled and reused
        // from then on.
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Clamps the resulting zoom to 1..4 and turns it back into a step. For
                    // example, at scale 3.5 with a gesture factor of 1.5, the result 5.25 is
                    // clamped to 4, so the step is 4/3.5, about 1.14.
                    float factor = Math.max(1, Math.min(4, scale * detector.getScaleFactor())) / scale;
                    // Must run before postScale so the first step is applied to a copy of the
                    // current image matrix, not to an empty one.
                    toMatrix();
                    scale *= factor;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // All touches are consumed below, so a confirmed single tap is turned into a
                    // click here to keep click listeners working.
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // 双击还原
                    if (scaleType != null) {
                        // Restoring the old scale type makes the view lay out the image again,
                        // which discards the matrix edits.
                        setScaleType(scaleType);
                        scaleType = null;
                    }
                    scale = 1;
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Panning only happens when zoomed in. At scale 1 drags change nothing, and
                    // the parent can page.
                    if (scale > 1) {
                        matrix.postTranslate(-distanceX, -distanceY);
                        setImageMatrix(matrix);
                    }
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture's events coming to this view.
        return true;
    }

    /** 放大时不让外层 ViewPager 抢走拖动 */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return scale > 1 || super.canScrollHorizontally(direction);
    }

    private void toMatrix() {
        if (scaleType == null) {
            scaleType = getScaleType();
            // Copying the matrix that the old scale type produced keeps the image in place when
            // the type switches.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }
}
