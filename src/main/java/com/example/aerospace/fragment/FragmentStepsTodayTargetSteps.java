/*
 * A reusable confirm dialog with an optional text field, used to enter a daily target. Chained
 * setters set the title, field color, visibility and cancel flags, and initView and
 * onActivityCreated read them once, so the setters must run before the dialog is shown. OK passes
 * the trimmed text to OkCancelListener, and Cancel calls cancelClick. Button labels can be
 * replaced through create(ok, cancel).
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;

/*
   每日目标设置
 */
public class FragmentStepsTodayTargetSteps extends DialogFragment implements View.OnClickListener {
	/**
	 * The labels are stored in the arguments; a null or empty label leaves the layout's own text.
	 */
	public static FragmentStepsTodayTargetSteps create(String ok, String cancel) {
		FragmentStepsTodayTargetSteps fragmentStepsTodayTargetSteps = new FragmentStepsTodayTargetSteps();
		Bundle bundle = new Bundle();
		bundle.putString(tag_ok, ok);
		bundle.putString(tag_cancel, cancel);
		fragmentStepsTodayTargetSteps.setArguments(bundle);
		return fragmentStepsTodayTargetSteps;
	}

	public static FragmentStepsTodayTargetSteps create() {
		return new FragmentStepsTodayTargetSteps();
	}

	public FragmentStepsTodayTargetSteps() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	/**
	 * title is static, so setTitle on one instance also changes the title of every later instance
	 * until it is set again.
	 */
	private static String title;
	private boolean cancel = true;
	private boolean cancelOutside = false;
	/**
	 * A value of 0 keeps the layout's background, so a fully transparent color (0) cannot be set
	 * this way.
	 */
	private int colorId;
	TextView tv_cancel, tv_ok, tv_title;
	EditText tv_content;
	private static String tag_ok = "ok";
	private static String tag_cancel = "cancel";
	private boolean isVisible = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_steps_today_target, container, false);
		initView(view);
		if (getArguments() != null) {
			if (!TextUtils.isEmpty(getArguments().getString(tag_ok))) {
				tv_ok.setText(getArguments().getString(tag_ok));
			}
			if (!TextUtils.isEmpty(getArguments().getString(tag_cancel))) {
				tv_cancel.setText(getArguments().getString(tag_cancel));
			}
		}

		return view;
	}

	private void initView(View view) {
		tv_title = view.findViewById(R.id.tv_title);
		tv_content = view.findViewById(R.id.tv_content);
		tv_ok = view.findViewById(R.id.tv_ok);
		tv_cancel = view.findViewById(R.id.tv_cancel);
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// These fields are read only here, once per view creation; setters called after the view
		// exists have no effect until the view is made again.
		if (colorId != 0)
			tv_content.setBackgroundColor(colorId);
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);
		// GONE hides the field and removes its space from the layout; it also turns off the empty
		// check in onClick.
		if (isVisible) tv_content.setVisibility(View.VISIBLE);
		else tv_content.setVisibility(View.GONE);
	}

	public FragmentStepsTodayTargetSteps setCancel(boolean cancel) {
		this.cancel = cancel;
		return this;
	}

	public FragmentStepsTodayTargetSteps setEditTextBgColor(int color) {
		this.colorId = color;
		return this;
	}

	public FragmentStepsTodayTargetSteps setTitle(String title) {
		FragmentStepsTodayTargetSteps.title = title;
		return this;
	}

	public FragmentStepsTodayTargetSteps setEditTextVisible(boolean isVisible) {
		this.isVisible = isVisible;
		return this;
	}

	public FragmentStepsTodayTargetSteps setCancelOutside(boolean cancelOutside) {
		this.cancelOutside = cancelOutside;
		return this;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.gravity = Gravity.CENTER;
		// Four fifths of the screen width; for example, 1080 px gives 864 px.
		lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.dimAmount = 0.6f; //黑暗度
		getDialog().onWindowAttributesChanged(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(cancelOutside);
		getDialog().setCancelable(cancel);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_ok) {
			// Trimmed input; for example, "  8000 " is passed as "8000".
			String content = tv_content.getText().toString().trim();
			// While the field is visible, an empty entry makes OK do nothing and keeps the dialog
			// open. When the field is hidden, okClick receives whatever the field holds, usually
			// "".
			if (isVisible && TextUtils.isEmpty(content)) {
				return;
			}
			if (okCancelListener != null) {
				okCancelListener.okClick(content);
			}
		} else if (view.getId() == R.id.tv_cancel) {
			if (okCancelListener != null) {
				okCancelListener.cancelClick();
			}
		}
		// Both buttons close the dialog, even when no listener is set.
		this.dismiss();
	}

	private OkCancelListener okCancelListener;

	public FragmentStepsTodayTargetSteps setOkCancelListener(OkCancelListener listener) {
		okCancelListener = listener;
		return this;
	}

	/**
	 * okClick receives the trimmed field text, and cancelClick takes no arguments.
	 */
	public interface OkCancelListener {
		void cancelClick();

		void okClick(String content);
	}
}
