/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code: a vertical list of
 * option rows above a separate cancel row. Each row is a white TextView of fixed height on a light
 * grey background. builder() must run first, because it creates the dialog, the items container
 * and the cancel row that setCancelable, addSheetItem, setOnClickListener and show all use. Each
 * added row passes its 1-based position to its listener and then dismisses the dialog.
 */
package com.example.aerospace.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：builder()后addSheetItem()添加选项，最下面是取消
 */
public class ActionSheetDialogs {
	private Context context;
	private Dialog dialog;
	private LinearLayout layout_items;
	private TextView tv_cancel;
	private int itemHeight;

	public ActionSheetDialogs(Context context) {
		this.context = context;
		// Rows are 50dp converted to pixels, so at density 3.0 a row is 150 px high.
		itemHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
	}

	public ActionSheetDialogs builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f4f4f4"));
		layout_items = new LinearLayout(context);
		layout_items.setOrientation(LinearLayout.VERTICAL);
		root.addView(layout_items);
		tv_cancel = createItem("取消", SheetItemColor.Blue.getName());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// The gap above the cancel row is a sixth of the row height, 25 px at density 3.0, and the
		// grey root shows through it as a separator.
		params.topMargin = itemHeight / 6;
		root.addView(tv_cancel, params);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Bottom gravity, full-width layout and a transparent window background together make
			// the sheet span the bottom edge of the screen.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	private TextView createItem(String text, String color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor(color));
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	public ActionSheetDialogs setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialogs setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param color 文字颜色，为null时用蓝色
	 */
	public ActionSheetDialogs addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The index is taken before the row is added, so the first item reports 1 and the second
		// reports 2. The cancel row lives outside layout_items and is never counted.
		final int which = layout_items.getChildCount() + 1;
		TextView tv = createItem(strItem, (color == null ? SheetItemColor.Blue : color).getName());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// Every row after the first gets a 1 px top margin, and the grey root shows through it as
		// a thin divider between white rows.
		if (which > 1) {
			params.topMargin = 1;
		}
		layout_items.addView(tv, params);
		return this;
	}

	/**
	 * 点击"取消"时的回调
	 */
	public void setOnClickListener(final View.OnClickListener listener) {
		// This replaces the listener that builder() set on the cancel row. The dialog is still
		// dismissed before the caller's listener runs.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E"), Gray("#333333");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
