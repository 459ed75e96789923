/*
 * A self-drawn switch: a pill-shaped track in the on or off colour and a white knob whose position
 * is spot, from 0 at the left to 1 at the right. A click calls toggle, which flips the state and
 * notifies the listener. setToggleOn and setToggleOff change the state without notifying anyone.
 * When the view is attached to a window, spot animates to its new value over 200 ms; otherwise it
 * jumps there at once.
 */
package com.example.aerospace.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并回调OnToggleChanged，setToggleOn()/setToggleOff()只改状态不回调
 */
public class ToggleButton extends View {
	private boolean toggleOn;
	private boolean animate = true;
	private float spot;//滑块位置 0:关 1:开
	private int onColor = Color.parseColor("#4ebb7f");
	private int offColor = Color.parseColor("#dadbda");
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void toggle() {
		setToggle(!toggleOn);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	public void setToggleOn() {
		setToggle(true);
	}

	public void setToggleOff() {
		setToggle(false);
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public boolean isAnimate() {
		return animate;
	}

	private void setToggle(boolean on) {
		toggleOn = on;
		float end = on ? 1 : 0;
		// A detached view has nothing on screen to animate, so the new state is applied
		// immediately.
		if (animate && isAttachedToWindow()) {
			ValueAnimator animator = ValueAnimator.ofFloat(spot, end).setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					spot = (float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			spot = end;
			invalidate();
		}
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		float r = h / 2;
		rect.set(0, 0, w, h);
		// The track changes colour when the knob passes the halfway point of its travel, not when
		// the animation ends.
		paint.setColor(spot > 0.5f ? onColor : offColor);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob centre runs from r to w - r. With w 100 and h 40, spot 0.5 puts it at 20 + 60 *
		// 0.5 = 50. The knob radius r - 2 leaves a 2 px edge of track visible around it.
		float cx = r + (w - 2 * r) * spot;
		canvas.drawCircle(cx, r, r - 2, paint);
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
