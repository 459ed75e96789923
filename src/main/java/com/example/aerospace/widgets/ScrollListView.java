/*
 * Extends the same GridViewScroll base as ScrollGridView and forwards both constructors, adding no
 * behaviour of its own.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecdemo.widget.GridViewScroll;

/**
 * 放在ScrollView中、展开全部高度的单列列表
 */
public class ScrollListView extends GridViewScroll {

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
