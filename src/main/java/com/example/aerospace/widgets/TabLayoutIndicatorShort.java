/*
 * A TabLayout that hides its own indicator and paints a shorter bar under the tabs, as wide as the
 * tab width divided by indicatorFactor and centred on the tab. bindVp copies the pager's scroll
 * position and offset into fields that dispatchDraw reads on every redraw, so the bar slides
 * between tabs as the pager scrolls. Until bindVp is called, position stays 0 and the bar sits
 * under the first tab.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 指示器比tab短的TabLayout：指示器宽度 = tab宽度 / indicatorFactor，随ViewPager滑动
 */
public class TabLayoutIndicatorShort extends TabLayout {
	private float indicatorFactor = 2f;
	private int indicatorHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int position;
	private float positionOffset;

	public TabLayoutIndicatorShort(Context context) {
		this(context, null);
	}

	public TabLayoutIndicatorShort(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#0082f7"));
		// A zero height hides the built-in full-width indicator, so only the bar drawn in
		// dispatchDraw is visible.
		setSelectedTabIndicatorHeight(0);
	}

	public TabLayoutIndicatorShort setIndicatorFactor(float indicatorFactor) {
		this.indicatorFactor = indicatorFactor;
		invalidate();
		return this;
	}

	public TabLayoutIndicatorShort setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
		return this;
	}

	public void bindVp(ViewPager vp) {
		position = vp.getCurrentItem();
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				TabLayoutIndicatorShort.this.position = position;
				TabLayoutIndicatorShort.this.positionOffset = positionOffset;
				invalidate();
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		// The first child is treated as the strip holding one view per tab, indexed the same way
		// as the pager's pages.
		ViewGroup strip = (ViewGroup) getChildAt(0);
		View tab = strip.getChildAt(position);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = strip.getChildAt(position + 1);
		if (next != null && positionOffset > 0) {
			// Both edges move toward the next tab. Halfway from a tab spanning 0..200 to one
			// spanning 200..300, the span becomes 100..250, so with factor 2 the bar is 75 px wide
			// and centred at 175.
			left += (next.getLeft() - left) * positionOffset;
			right += (next.getRight() - right) * positionOffset;
		}
		float width = (right - left) / indicatorFactor;
		float center = (left + right) / 2;
		canvas.drawRect(center - width / 2, getHeight() - indicatorHeight, center + width / 2, getHeight(), paint);
	}
}
