/*
 * Dialog for choosing between the default font size (type 0) and the big one (type 1). The option
 * that matches the type saved in SpUtils is shown as selected. Picking a different size saves it
 * and recreates the host activity.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.utils.SpUtils;

/*
  字体大小选择
 */
public class FragmentDiaFont extends DialogFragment implements View.OnClickListener {

	public static FragmentDiaFont create() {
		return new FragmentDiaFont();
	}

	public FragmentDiaFont() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dia_font, container, false);
		view.findViewById(R.id.tv_font_default).setOnClickListener(this);
		view.findViewById(R.id.tv_font_big).setOnClickListener(this);
		view.findViewById(R.id.tv_font_default).setSelected(SpUtils.getFontType() == 0);
		view.findViewById(R.id.tv_font_big).setSelected(SpUtils.getFontType() == 1);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Any view other than the big option counts as default, so only the two registered views
		// should call this.
		int type = view.getId() == R.id.tv_font_big ? 1 : 0;
		dismiss();
		// Choosing the size that is already saved only closes the dialog, so the activity is not
		// recreated.
		if (type != SpUtils.getFontType()) {
			SpUtils.saveFontType(type);
			getActivity().recreate();
		}
	}
}
