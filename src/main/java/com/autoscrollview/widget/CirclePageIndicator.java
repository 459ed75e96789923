/*
 * Draws one dot per page of an attached ViewPager, filling the dot of the current page and
 * outlining every dot while the stroke width is above zero. It listens for page selection and
 * redraws; size overrides the page count so a pager with many repeated pages shows one dot per
 * real item.
 */
package com.autoscrollview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器：每页一个空心圆点，当前页实心。
 * size 大于 0 时按 size 个圆点画（循环轮播时页数远多于图片数），当前点为 当前页 % size
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public int size;
    private ViewPager viewPager;
    private float radius;
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults to a 3dp radius and a 1dp stroke, scaled by screen density.
        radius = 3 * density;
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(density);
        paintStroke.setColor(0xFFDDDDDD);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        // Moves the listener from the old pager to the new one so only one pager drives the dots.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = view;
            viewPager.addOnPageChangeListener(this);
            requestLayout();
        }
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    private int getCount() {
        if (size > 0) {
            return size;
        }
        // Gives 0 dots without a pager or adapter, so onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centres are 3 radii apart and the row is centred: radius 6, 4 dots and width 200
        // give x = (200 - 54) / 2 = 73 and centres 73, 91, 109, 127.
        float distance = radius * 3;
        float x = (getWidth() - distance * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        // The modulo maps a repeated page to its dot: page 9 with size 4 lights dot 1.
        int current = viewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            float cx = x + distance * i;
            if (i == current) {
                canvas.drawCircle(cx, y, radius, paintFill);
            }
            if (paintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, y, radius, paintStroke);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 4 dots at radius 6 ask for 72 + 1 px plus padding; the height is the diameter plus
        // stroke plus 1, and resolveSize then fits both to the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * radius * 3 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + paintStroke.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
