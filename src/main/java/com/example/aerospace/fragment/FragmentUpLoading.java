/*
 * A frameless progress dialog for file uploads, showing a CircleProgressBar with a max of 100 and
 * an optional message. The create overloads put showPercent and toast in the arguments, and
 * initView applies them. The caller then pushes progress through setCurrentProgress and can change
 * the message with setToast. Both touch views made in onCreateView, so they work only once the
 * view exists. onActivityCreated wraps the window around its content, dims the screen behind it
 * and applies the cancel flags.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.widgets.CircleProgressBar;

/*
  上传loading
 */
public class FragmentUpLoading extends DialogFragment {
	public FragmentUpLoading() {
		// STYLE_NO_FRAME drops the dialog frame, so only the progress layout shows.
		setStyle(STYLE_NO_FRAME, 0);
	}

	//上传文件实时显示进度
	CircleProgressBar cpb_up_loading;
	TextView tv_toast;
	/**
	 * With a max of 100, progress is a percentage; for example, setCurrentProgress(50) fills half
	 * the bar.
	 */
	private int max = 100;
	private String toast;
	private boolean cancel = true;
	private boolean cancelOutside = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_up_loading, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tv_toast = view.findViewById(R.id.tv_toast);
		cpb_up_loading = view.findViewById(R.id.cpb_up_loading);
		// The three holo colors are passed to the bar's color scheme.
		cpb_up_loading.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		cpb_up_loading.setMax(max);
		if (getArguments() != null) {
			// When only a toast was given, getBoolean returns false, so the percent text is off.
			cpb_up_loading.setShowProgressText(getArguments().getBoolean("showPercent"));
			toast = getArguments().getString("toast");
			// A null or empty toast hides tv_toast.
			setToast(toast);
		}
	}

	/**
	 * With no arguments, the message and percent text keep their layout defaults.
	 */
	public static FragmentUpLoading create() {
		return new FragmentUpLoading();
	}

	public static FragmentUpLoading create(boolean showPercent) {
		FragmentUpLoading fragmentUpLoading = new FragmentUpLoading();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showPercent", showPercent);
		fragmentUpLoading.setArguments(bundle);
		return fragmentUpLoading;
	}

	public static FragmentUpLoading create(String toast) {
		FragmentUpLoading fragmentUpLoading = new FragmentUpLoading();
		Bundle bundle = new Bundle();
		bundle.putString("toast", toast);
		fragmentUpLoading.setArguments(bundle);
		return fragmentUpLoading;
	}

	public static FragmentUpLoading create(boolean showPercent, String toast) {
		FragmentUpLoading fragmentUpLoading = new FragmentUpLoading();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showPercent", showPercent);
		bundle.putString("toast", toast);
		fragmentUpLoading.setArguments(bundle);
		return fragmentUpLoading;
	}

	/**
	 * tv_toast is null until onCreateView runs, so calling this earlier throws
	 * NullPointerException.
	 */
	public FragmentUpLoading setToast(String toast) {
		if (!TextUtils.isEmpty(toast)) {
			tv_toast.setVisibility(View.VISIBLE);
			tv_toast.setText(toast);
		} else {
			tv_toast.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * cpb_up_loading exists only after onCreateView, so progress must be sent after the dialog is
	 * shown. Values are meant to be from 0 to max.
	 */
	public void setCurrentProgress(int currentProgress) {
		cpb_up_loading.setProgress(currentProgress);
	}

	public FragmentUpLoading setCancel(boolean cancel) {
		this.cancel = cancel;
		return this;
	}

	public FragmentUpLoading setCancelOutside(boolean cancelOutside) {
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
		// The width wraps the content rather than taking a share of the screen.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.dimAmount = 0.6f; //黑暗度
		getDialog().onWindowAttributesChanged(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(cancelOutside);
		getDialog().setCancelable(cancel);
	}
}
