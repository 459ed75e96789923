/*
 * Adds nothing to NetWorkErrorLinearLayoutRechargeRecord and only forwards both constructors, so
 * it behaves exactly like that class.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表为空或无网络时显示的提示
 */
public class NetWorkErrorLinearLayout extends NetWorkErrorLinearLayoutRechargeRecord {

	public NetWorkErrorLinearLayout(Context context) {
		super(context);
	}

	public NetWorkErrorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
