/*
 * Shows a spinning MaterialProgressDrawable inside a circular background on an ImageView, and can
 * also draw a percentage text. init reads the styled attributes, creates the text paint and
 * installs the drawable. onLayout then sizes everything from the measured diameter and builds the
 * background. That background uses elevation on Lollipop and later, and a software-rendered
 * OvalShadow with padding before it. Visibility changes and window attach and detach stop or
 * restart the drawable. The public setImageDrawable and setImageResource do nothing, so only
 * super.setImageDrawable installs the spinner.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.example.aerospace.R;

public class CircleProgressBar extends ImageView {

    /**
     * Shadow colours are black with only alpha: the fill is at 0x3D and the key shadow at 0x1E.
     */
    private static final int FILL_SHADOW_COLOR = 0x3D000000;
    private static final int KEY_SHADOW_COLOR = 0x1E000000;

    private static final int STROKE_WIDTH_LARGE = 3;
    /**
     * Fallback diameter in dp, used by onLayout when the measured size is zero or less.
     */
    private static final int DEFAULT_CIRCLE_DIAMETER = 56;
    private static final float X_OFFSET = 0f;
    private static final float Y_OFFSET =  1.75f;
    private static final float SHADOW_RADIUS = 3.5f;
    private static final int SHADOW_ELEVATION = 4;

    private static final int DEFAULT_CIRCLE_BG_LIGHT = 0xFFFAFAFA;

    private Animation.AnimationListener mListener;
    /**
     * Zero until onLayout builds the circle background, so measuring before that adds no shadow
     * room.
     */
    private int mShadowRadius;

    private MaterialProgressDrawable mProgressDrawable;
    private ShapeDrawable mBgCircle;

    private int mProgressColor;
    private int mBackGroundColor;
    private int mArrowHeight;
    private int mArrowWidth;

    private int mProgressStokeWidth;
    private int mInnerRadius;
    private boolean mShowArrow;

    public static final int DEFAULT_TEXT_SIZE = 9;

    /** The size of the progress in pixels. */
    private int mDiameter;

    private boolean mCircleBackgroundEnabled;
    private int mProgress;
    private int mMax;
    private boolean mIfDrawText;
    private int mTextSize;
    private Paint mTextPaint;
    private int mTextColor;
    private int[] mColors = {0xFF000000};

    public CircleProgressBar(Context context) {
        super(context);
        this.init(context, null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBarCustom, defStyleAttr, 0);
        float density = getContext().getResources().getDisplayMetrics().density;
        // indices into R.styleable.CircleProgressBarCustom
        mBackGroundColor = a.getColor(2, DEFAULT_CIRCLE_BG_LIGHT);
        // With no progress colour attribute set, the spinner defaults to the same light colour as
        // the background.
        mProgressColor = a.getColor(7, DEFAULT_CIRCLE_BG_LIGHT);
        mColors = new int[]{mProgressColor};
        // Here -1 means unset. onLayout then derives the inner radius, arrow width and arrow
        // height from the diameter and stroke width.
        mInnerRadius = a.getDimensionPixelOffset(4, -1);
        mProgressStokeWidth = a.getDimensionPixelOffset(8,
                (int) (STROKE_WIDTH_LARGE * density));

        mArrowWidth = a.getDimensionPixelOffset(1, -1);
        mArrowHeight = a.getDimensionPixelOffset(0, -1);
        mTextSize = a.getDimensionPixelOffset(10, (int)(DEFAULT_TEXT_SIZE * density));
        mTextColor = a.getColor(9, Color.BLACK);
        mShowArrow = a.getBoolean(12, false);
        mCircleBackgroundEnabled = a.getBoolean(3, true);
        mProgress = a.getInt(6, 0);
        mMax =  a.getInt(5, 100);
        int style = a.getInt(11, 1);
        // Any style value other than the default 1 turns on the percentage text.
        if (style != 1) {
            mIfDrawText = true;
        }

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        // Recycled only after every attribute has been read; reading from the array after recycle
        // is not allowed.
        a.recycle();

        mProgressDrawable = new MaterialProgressDrawable(getContext(), this);
        super.setImageDrawable(mProgressDrawable);
    }

    private boolean elevationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!elevationSupported()) {
            // Before Lollipop the drawn shadow needs space around the circle, so twice the shadow
            // radius is added in each direction.
            setMeasuredDimension(getMeasuredWidth() + mShadowRadius * 2, getMeasuredHeight()
                    + mShadowRadius * 2);
        }
    }

    /**
     * Set up the circle background and the size of the progress drawable.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Uses the smaller side so the circle fits. A view measured at 120x80 gets diameter 80.
        mDiameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (mDiameter <= 0) {
            mDiameter = (int) (density * DEFAULT_CIRCLE_DIAMETER);
        }

        // The background is built only when none is set and the circle is enabled. Each later
        // layout then finds this background and keeps it.
        if (getBackground() == null && mCircleBackgroundEnabled) {
            final int xOffset = (int) (X_OFFSET * density);
            final int yOffset = (int) (Y_OFFSET * density);
            mShadowRadius = (int) (density * SHADOW_RADIUS);
            if (elevationSupported()) {
                mBgCircle = new ShapeDrawable(new OvalShape());
                ViewCompat.setElevation(this, SHADOW_ELEVATION * density);
            } else {
                // The oval is narrowed by the shadow on both sides, and the padding below keeps
                // the spinner inside it.
                OvalShape oval = new OvalShadow(mShadowRadius, mDiameter - mShadowRadius * 2);
                mBgCircle = new ShapeDrawable(oval);
                // Software rendering is needed because the shadow layer below is drawn on a shape,
                // not on text.
                ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, mBgCircle.getPaint());
                mBgCircle.getPaint().setShadowLayer(mShadowRadius, xOffset, yOffset,
                        KEY_SHADOW_COLOR);
                final int padding = mShadowRadius;
                // set padding so the inner image sits correctly within the shadow.
                setPadding(padding, padding, padding, padding);
            }
            mBgCircle.getPaint().setColor(mBackGroundColor);
            setBackgroundDrawable(mBgCircle);
        }
        mProgressDrawable.setBackgroundColor(mBackGroundColor);
        mProgressDrawable.setColorSchemeColors(mColors);
        // With diameter 80, stroke 6 and no attributes, this gives inner radius (80-12)/4 = 17,
        // arrow width 24 and arrow height 12.
        mProgressDrawable.setSizeParameters(mDiameter, mDiameter,
                (mInnerRadius > 0) ? mInnerRadius : (mDiameter - 2 * mProgressStokeWidth) / 4,
                mProgressStokeWidth, (mArrowWidth >= 0) ? mArrowWidth : mProgressStokeWidth * 4,
                (mArrowHeight >= 0) ? mArrowHeight : mProgressStokeWidth * 2);

        if (this.isShowArrow()) {
            mProgressDrawable.showArrowOnFirstStart(true);
            mProgressDrawable.setArrowScale(1f);
            mProgressDrawable.showArrow(true);
        }
        // Clearing first makes ImageView treat the drawable as new. It then re-reads its bounds
        // after the size parameters change, instead of skipping the same instance.
        super.setImageDrawable(null);
        super.setImageDrawable(mProgressDrawable);
        mProgressDrawable.setAlpha(255);
        if (this.getVisibility() == VISIBLE) {
            mProgressDrawable.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIfDrawText) {
            // The text is built from mProgress alone, for example "42%". mMax is not used here.
            String text = String.format("%s%%", mProgress);
            canvas.drawText(
                    text,
                    (this.getWidth() / 2 - text.length() * mTextSize
                            / 4),
                    (this.getHeight() / 2 + mTextSize / 4), mTextPaint);
        }
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    /**
     * Declared final, so subclasses cannot change how these image setters behave.
     */
    public final void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    public final void setImageResource(int resourceId) {
        // don't do this
    }

    public final void setImageDrawable(Drawable drawable) {
    }


    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    /**
     * @see android.view.View#onAnimationStart()
     */
    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    /**
     * @see android.view.View#onAnimationEnd()
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Set the color resources used in the progress animation from color resources.
     */
    public void setColorSchemeResources(int... colorResIds) {
        // Resolves each resource id to a colour value once, then passes the array on as plain
        // colours.
        final Resources res = getResources();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = res.getColor(colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
    }

    /**
     * Set the colors used in the progress animation.
     */
    public void setColorSchemeColors(int... colors) {
        // Kept so that onLayout applies the colours again on each layout. The drawable is updated
        // at once only if it already exists.
        mColors = colors;
        if(mProgressDrawable != null)
            mProgressDrawable.setColorSchemeColors(colors);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ImageView#setBackgroundColor(int)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recoloured; any other background is left as it is.
        if (getBackground() instanceof ShapeDrawable) {
            try {
                ((ShapeDrawable) getBackground()).getPaint().setColor(
                        color);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Oval with a radial shadow, used where elevation is not supported.
     */
    private class OvalShadow extends OvalShape {
        /**
         * Fades from the fill shadow colour to transparent over mShadowRadius, starting from the
         * circle's centre point.
         */
        private RadialGradient mRadialGradient;
        private Paint mShadowPaint;
        private int mShadowRadius;
        private int mCircleDiameter;

        public OvalShadow(int shadowRadius, int circleDiameter) {
            super();
            mShadowPaint = new Paint();
            mShadowRadius = shadowRadius;
            mCircleDiameter = circleDiameter;
            mRadialGradient = new RadialGradient(mCircleDiameter / 2,
                    mCircleDiameter / 2, mShadowRadius, new int[]{
                    FILL_SHADOW_COLOR, Color.TRANSPARENT}, null,
                    Shader.TileMode.CLAMP);
            mShadowPaint.setShader(mRadialGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleProgressBar.this.getWidth();
            final int viewHeight = CircleProgressBar.this.getHeight();
            // First the shadow disc is drawn, one shadow radius wider than the circle, then the
            // filled circle on top. Both are centred on the whole view, not on the padded area.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (mCircleDiameter / 2
                    + mShadowRadius), mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (mCircleDiameter / 2),
                    paint);
        }
    }

    /** get show progress text or not */
    public boolean isShowProgressText() {
        return mIfDrawText;
    }

    /** set show progress text or not*/
    public void setShowProgressText(boolean showProgressText) {
        mIfDrawText = showProgressText;
    }

    /** get Max value of the progressbar */
    public int getMax() {
        return mMax;
    }

    /** set Max value of the progressbar */
    public void setMax(int max) {
        mMax = max;
    }

    /** get the progress of the progressbar */
    public int getProgress() {
        return mProgress;
    }

    /** set the progress of the progressbar */
    public void setProgress(int progress) {
        // The value is stored as given only while the max is above zero. It shows at the next
        // draw.
        if (getMax() > 0) {
            mProgress = progress;
        }
    }

    /** get whether the circle background is enabled */
    public boolean circleBackgroundEnabled() {
        return mCircleBackgroundEnabled;
    }

    /** set whether the circle background is enabled */
    public void setCircleBackgroundEnabled(boolean enabled) {
        mCircleBackgroundEnabled = enabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers calls made before init has created the drawable.
        if(mProgressDrawable != null){
            mProgressDrawable.setVisible(visibility == VISIBLE, false);
            if(visibility != VISIBLE){
                mProgressDrawable.stop();
            }else{
                // Stopping first means becoming visible again restarts the animation from the
                // beginning rather than continuing it.
                if(mProgressDrawable.isRunning()){
                    mProgressDrawable.stop();
                }
                mProgressDrawable.start();
            }
        }
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(mProgressDrawable != null){
            mProgressDrawable.stop();
            mProgressDrawable.setVisible(this.getVisibility() == VISIBLE, false);
            // Requests a new layout so onLayout reconfigures the drawable and starts it again if
            // the view is visible.
            this.requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if(mProgressDrawable != null){
            // Stopping and hiding on detach keeps the animation from running while the view is
            // off-window.
            mProgressDrawable.stop();
            mProgressDrawable.setVisible(false, false);
        }
    }

}
