/*
 * A titleless dialog with a spinner above a message, built in code without a layout file.
 */
package com.example.aerospace.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的加载对话框
 */
public class LoadingDiaLog extends Dialog {

	public LoadingDiaLog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 20dp converted to pixels, e.g. 55 px at density 2.75.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.parseColor("#b0000000"));
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setText(message);
		layout.addView(tv);
		setContentView(layout);
		// The transparent window background leaves only the layout's own colour visible, hiding
		// the default dialog frame.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
