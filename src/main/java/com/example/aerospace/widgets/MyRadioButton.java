/*
 * A radio button that draws a red circular badge with a white count on top of its normal
 * rendering, placed near the top and right of centre. setCount stores the number and requests a
 * redraw.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 底部tab按钮，右上角显示未读数角标
 */
public class MyRadioButton extends AppCompatRadioButton {
	private int count;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;

	public MyRadioButton(Context context) {
		this(context, null);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 8 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(radius * 1.2f);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		// The badge centre sits 1.5 radii right of the horizontal middle and one radius below the
		// top padding. The radius is 8dp, which is 24 px at density 3.
		float cx = getWidth() / 2f + radius * 1.5f;
		float cy = radius + getPaddingTop();
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		String text = count > 99 ? "99+" : String.valueOf(count);
		// Counts above 99 show as 99+. Because ascent is negative, subtracting half of descent
		// plus ascent moves the baseline down so the text is centred vertically on cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
