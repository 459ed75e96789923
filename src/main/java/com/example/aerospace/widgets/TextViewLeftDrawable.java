/*
 * A TextView that shifts its whole drawing so the left drawable, the drawable padding and the text
 * sit together as one block centred horizontally. Without a left drawable it draws normally.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标和文字一起居中显示的TextView(用于点赞数)
 */
public class TextViewLeftDrawable extends AppCompatTextView {

	public TextViewLeftDrawable(Context context) {
		super(context);
	}

	public TextViewLeftDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
			canvas.save();
			// The shift is half the leftover width minus the left padding, because the base class
			// already starts drawing after that padding.
			canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
