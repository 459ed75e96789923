/*
 * Confirmation AlertDialog whose message is picked from the prompt_msg string array by the type
 * passed to create. Both buttons report that type back to the optional PromptClickListener, so one
 * listener can handle several prompts. As with any AlertDialog button, either click also closes
 * the dialog.
 */
package com.example.aerospace.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;

/*
  确认提示框：type 0 清除缓存，1 版本更新
 */
public class FragmentPrompt extends DialogFragment {

	public static FragmentPrompt create(int type) {
		FragmentPrompt fragment = new FragmentPrompt();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * A plain field that is not kept in the arguments, so after recreation it is null and the
	 * buttons only close the dialog.
	 */
	private PromptClickListener promptClickListener;

	public FragmentPrompt setPromptClickListener(PromptClickListener promptClickListener) {
		this.promptClickListener = promptClickListener;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// type indexes R.array.prompt_msg directly, so it must be a valid index into that array or
		// an ArrayIndexOutOfBoundsException is thrown.
		final int type = getArguments().getInt("type");
		return new AlertDialog.Builder(requireContext())
				.setTitle(R.string.prompt_title)
				.setMessage(getResources().getStringArray(R.array.prompt_msg)[type])
				.setPositiveButton(R.string.prompt_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (promptClickListener != null) {
							promptClickListener.okClick(type);
						}
					}
				})
				.setNegativeButton(R.string.prompt_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (promptClickListener != null) {
							promptClickListener.cancelClick(type);
						}
					}
				})
				.create();
	}

	public interface PromptClickListener {
		void okClick(int which);

		void cancelClick(int which);
	}
}
