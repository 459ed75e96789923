/*
 * Only forwards the two-argument constructor to the web view base class and adds no behaviour.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载网页时显示水平进度条的webview
 */
public class ProgressWebView extends com.yuntongxun.ecdemo.widget.ProgressWebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
