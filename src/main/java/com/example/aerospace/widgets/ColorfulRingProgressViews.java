/*
 * Draws a grey full ring and, on top of it, a gradient arc whose sweep is proportional to percent,
 * starting at the top and running clockwise. setPercent clamps the value to 0..100 and requests a
 * redraw. onDraw rebuilds the geometry from the current view size on every pass.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 渐变色圆环进度，percent为0到100，超出按满圈画
 */
public class ColorfulRingProgressViews extends View {
	private float percent;
	private float strokeWidth;
	private int bgColor = Color.parseColor("#e5e5e5");
	private int startColor = Color.parseColor("#3f8cff");
	private int endColor = Color.parseColor("#4ebb7f");
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ColorfulRingProgressViews(Context context) {
		this(context, null);
	}

	public ColorfulRingProgressViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		// NaN and negative values become 0, and values above 100 are capped, so 150 draws a full
		// ring.
		if (Float.isNaN(percent) || percent < 0) {
			percent = 0;
		}
		this.percent = Math.min(percent, 100);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting the oval by half the stroke width keeps the whole stroke inside the view
		// bounds.
		float half = strokeWidth / 2;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStrokeWidth(strokeWidth);
		paint.setShader(null);
		paint.setColor(bgColor);
		canvas.drawArc(rect, 0, 360, false, paint);
		if (percent > 0) {
			SweepGradient gradient = new SweepGradient(rect.centerX(), rect.centerY(), startColor, endColor);
			paint.setShader(gradient);
			canvas.save();
			// Rotating by -90 degrees moves the start of the arc from 3 o'clock to 12 o'clock. For
			// percent 25 the sweep is 90 degrees, so the arc ends at 3 o'clock.
			canvas.rotate(-90, rect.centerX(), rect.centerY());
			canvas.drawArc(rect, 0, 360 * percent / 100, false, paint);
			canvas.restore();
		}
	}
}
