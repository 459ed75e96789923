/*
 * Builds a dialog in code with a status image, a message line and an OK button, and the dialog
 * cannot be cancelled. createDialog must be called before setMessage, setPayStateImage or show,
 * because those use the views and dialog it creates. When isPay is true, OK also sets RESULT_OK on
 * the activity passed to createDialog and finishes that activity.
 */
package com.example.aerospace.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付结果提示框：图标、文字和确定按钮；支付成功时点确定关闭支付页
 */
public class AlertDialogs {
	private Activity activity;
	private Dialog dialog;
	private ImageView iv_pay_state;
	private TextView tv_message;

	public AlertDialogs(Activity activity) {
		this.activity = activity;
	}

	public AlertDialogs createDialog(final Activity activity, final boolean isPay) {
		// The outer padding is 20dp converted to pixels, and the message line gets half of that
		// above and below.
		int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		iv_pay_state = new ImageView(activity);
		layout.addView(iv_pay_state);
		tv_message = new TextView(activity);
		tv_message.setTextSize(16);
		tv_message.setTextColor(Color.parseColor("#333333"));
		tv_message.setPadding(0, padding / 2, 0, padding / 2);
		layout.addView(tv_message);
		Button btn_ok = new Button(activity);
		btn_ok.setText("确定");
		layout.addView(btn_ok);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// Neither the back key nor a tap outside closes the dialog, so OK is the only way to
		// dismiss it.
		dialog.setCancelable(false);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isPay) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		});
		return this;
	}

	public AlertDialogs setMessage(String message) {
		tv_message.setText(message);
		return this;
	}

	public AlertDialogs setPayStateImage(int resId) {
		iv_pay_state.setImageResource(resId);
		return this;
	}

	public void show() {
		// Nothing is shown once the activity given to the constructor is finishing.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
}
