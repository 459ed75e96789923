/*
 * Non-cancelable confirmation dialog for turning on the step counter helper. The title and message
 * come from the arguments set in create. The 确定 and 取消 buttons call okClick and cancelClick on the
 * optional listener.
 */
package com.example.aerospace.fragment.step;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/*
   计步小帮手 开启确认
 */
public class FragmentStepCounter extends DialogFragment {

	public static FragmentStepCounter create(String title, String content) {
		FragmentStepCounter fragment = new FragmentStepCounter();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * A plain field set after create and not saved with the arguments, so after recreation it is
	 * null and the buttons only close the dialog.
	 */
	private OkCancelListener okCancelListener;

	public FragmentStepCounter setOkCancelListener(OkCancelListener listener) {
		okCancelListener = listener;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back presses and outside taps cannot close the dialog, so the user must pick one of the
		// two buttons.
		setCancelable(false);
		return new AlertDialog.Builder(requireContext())
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("content"))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (okCancelListener != null) okCancelListener.okClick();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (okCancelListener != null) okCancelListener.cancelClick();
					}
				})
				.create();
	}

	public interface OkCancelListener {
		void okClick();

		void cancelClick();
	}
}
