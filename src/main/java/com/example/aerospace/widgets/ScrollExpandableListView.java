/*
 * An ExpandableListView measured with an effectively unbounded AT_MOST height, so it reports the
 * full height of all its rows when nested inside another scrolling container.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 放在列表行中、展开全部高度的ExpandableListView
 */
public class ScrollExpandableListView extends ExpandableListView {

	public ScrollExpandableListView(Context context) {
		super(context);
	}

	public ScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size clear of the two top bits that a MeasureSpec uses for the
		// mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
