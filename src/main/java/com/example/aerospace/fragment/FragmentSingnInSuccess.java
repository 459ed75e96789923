/*
 * Shows the sign-in success layout, and its sign_back view closes the host activity.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.aerospace.R;

import org.xutils.view.annotation.ViewInject;

/*
   签到成功
 */
public class FragmentSingnInSuccess extends FragmentBase {
	@ViewInject(R.id.sign_back)
	private TextView sign_back;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		sign_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.sign_success_fragment;
	}
}
