/*
 * Forwards both constructors to GridViewScroll unchanged, so all measuring and layout behaviour
 * comes from that base class.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecdemo.widget.GridViewScroll;

/**
 * 放在ScrollView中、展开全部高度的GridView
 */
public class ScrollGridView extends GridViewScroll {

	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
