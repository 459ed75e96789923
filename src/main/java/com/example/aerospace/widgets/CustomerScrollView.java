/*
 * A ScrollView that, when already scrolled to the top, turns a downward drag into a taller header
 * image and restores the starting height on release or cancel. The effect needs setImageView;
 * without an image every touch goes straight to ScrollView.
 */
package com.example.aerospace.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 在顶部下拉时放大头部图片、松手后恢复的ScrollView
 */
public class CustomerScrollView extends ScrollView {
	private ImageView imageView;
	private int imageHeight;
	private float lastY;
	private boolean pulling;

	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// A pull starts on the first move seen while the scroll position is 0. That
					// move records the finger Y and the image's current height as the baseline for
					// the rest of the gesture.
					if (!pulling) {
						if (getScrollY() != 0) {
							break;
						}
						pulling = true;
						lastY = ev.getY();
						imageHeight = imageView.getHeight();
					}
					// Only half the finger travel is applied, so a 100 px drag adds 50 px to the
					// image. Upward or zero movement falls through to normal scrolling.
					int dy = (int) ((ev.getY() - lastY) / 2);
					if (dy > 0) {
						setImageHeight(imageHeight + dy);
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (pulling) {
						pulling = false;
						setImageHeight(imageHeight);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}
}
