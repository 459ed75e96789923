/*
 * Reports scroll-to-bottom and height changes to optional listeners set through the setters;
 * nothing is reported while a listener is null.
 */
package com.example.aerospace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动到底部时回调scrollBottom()，高度变化(如弹出键盘)时回调heightChange()
 */
public class ScrollBottomScrollView extends ScrollView {
	private ScrollBottomListener scrollBottomListener;
	private HeightChangeListener heightChangeListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
		this.heightChangeListener = heightChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom is reached when scroll offset plus visible height covers the first child,
		// e.g. 1200 + 800 >= 2000. This fires on every scroll event at the bottom, not just once.
		if (scrollBottomListener != null && getChildCount() > 0
				&& t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			scrollBottomListener.scrollBottom();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, so the initial sizing is not reported. Any later real
		// change is reported, e.g. 1800 to 1100 when a keyboard appears.
		if (heightChangeListener != null && oldh != 0 && oldh != h) {
			heightChangeListener.heightChange(oldh, h);
		}
	}

	public interface ScrollBottomListener {
		void scrollBottom();
	}

	public interface HeightChangeListener {
		void heightChange(int oldY, int newY);
	}
}
