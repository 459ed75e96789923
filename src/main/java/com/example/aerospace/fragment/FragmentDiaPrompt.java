/*
 * Popup menu anchored near the top-right corner of the screen. create stores parallel icon and
 * label arrays in the arguments. onCreateView lists them through MySimpleAdapter, and
 * onActivityCreated positions and sizes the window. A tap closes the popup and then passes the
 * click on to the optional listener. The listener, divider and status-bar setting are plain fields
 * set by chained setters before show, so they are lost if the fragment is recreated.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MySimpleAdapter;
import com.example.aerospace.adapter.MyViewHolder;

/*
  右上角弹出菜单
 */
public class FragmentDiaPrompt extends DialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * icons may be null or shorter than labels. Rows past the end of icons get no setImageResource
	 * call.
	 */
	public static FragmentDiaPrompt create(int[] icons, String... labels) {
		FragmentDiaPrompt fragment = new FragmentDiaPrompt();
		Bundle bundle = new Bundle();
		bundle.putIntArray("icons", icons);
		bundle.putStringArray("labels", labels);
		fragment.setArguments(bundle);
		return fragment;
	}

	public FragmentDiaPrompt() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	private AdapterView.OnItemClickListener listener;
	/**
	 * True by default, which adds the status bar height to the vertical offset.
	 */
	private boolean statusBarTransParent = true;
	private Drawable divider;

	public FragmentDiaPrompt setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public FragmentDiaPrompt setStatusBarTransParent(boolean statusBarTransParent) {
		this.statusBarTransParent = statusBarTransParent;
		return this;
	}

	public FragmentDiaPrompt setDivider(Drawable divider) {
		this.divider = divider;
		return this;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dia_prompt, container, false);
		ListView lv = view.findViewById(R.id.lv_prompt);
		if (divider != null) {
			lv.setDivider(divider);
			// A custom divider is given a fixed height of 1 px.
			lv.setDividerHeight(1);
		}
		final int[] icons = getArguments().getIntArray("icons");
		lv.setAdapter(new MySimpleAdapter<String>(getArguments().getStringArray("labels")) {
			@Override
			public int getLayoutId() {
				return R.layout.item_dia_prompt;
			}

			@Override
			public void handleData(MyViewHolder holder, String s, int position) {
				holder.setText(R.id.tv_prompt, s);
				// For example, with three labels and two icons, position 2 skips the icon.
				if (icons != null && position < icons.length) {
					holder.setImageResource(R.id.iv_prompt, icons[position]);
				}
			}
		});
		lv.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.TOP | Gravity.END;
		// With gravity TOP|END, x is measured from the right edge and y from the top, so the popup
		// sits 10dp from the right and 48dp down.
		lp.x = getResources().getDimensionPixelSize(R.dimen.dp10);
		lp.y = getResources().getDimensionPixelSize(R.dimen.dp48);
		if (statusBarTransParent) {
			// Looks up the system status_bar_height dimension by name. If it is not found, the id
			// is 0 and no extra offset is added.
			int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				lp.y += getResources().getDimensionPixelSize(id);
			}
		}
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.3f;
		getDialog().onWindowAttributesChanged(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener runs only after dismiss has been called, so it cannot reuse this popup for
		// the same tap.
		dismiss();
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}
}
