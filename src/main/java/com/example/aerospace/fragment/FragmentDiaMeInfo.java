/*
 * Untitled dialog telling the user their profile is incomplete. Its only action is the OK button,
 * which just closes it.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;

/*
  个人资料未填完整的提示
 */
public class FragmentDiaMeInfo extends DialogFragment {

	public static FragmentDiaMeInfo create() {
		return new FragmentDiaMeInfo();
	}

	public FragmentDiaMeInfo() {
		// STYLE_NO_TITLE with theme 0 removes the dialog's title bar and keeps the default dialog
		// theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dia_me_info, container, false);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
