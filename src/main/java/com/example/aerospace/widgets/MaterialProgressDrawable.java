/*
 * A CircularProgressDrawable whose adapter methods map ring radius, stroke width and arrow size
 * onto the base class setters. Both arrow methods just enable or disable the arrow.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Material风格的转圈进度，带可选的箭头
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

	public MaterialProgressDrawable(Context context, View parent) {
		super(context);
	}

	/**
	 * @param centerRadius 圆环半径
	 * @param strokeWidth  圆环宽度
	 */
	public void setSizeParameters(double width, double height, double centerRadius, double strokeWidth,
			float arrowWidth, float arrowHeight) {
		setCenterRadius((float) centerRadius);
		setStrokeWidth((float) strokeWidth);
		setArrowDimensions(arrowWidth, arrowHeight);
	}

	public void showArrowOnFirstStart(boolean show) {
		setArrowEnabled(show);
	}

	public void showArrow(boolean show) {
		setArrowEnabled(show);
	}
}
