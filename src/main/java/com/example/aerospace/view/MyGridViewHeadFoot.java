/*
 * Plain GridView subclass with only the two standard constructors, so it can be inflated from XML
 * or built in code; it adds no behaviour.
 */
package com.example.aerospace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 分页刷新页面用的GridView
 */
public class MyGridViewHeadFoot extends GridView {

	public MyGridViewHeadFoot(Context context) {
		super(context);
	}

	public MyGridViewHeadFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
