/*
 * A mood dialog that shows one random line from an asset file chosen by the score. create stores
 * the score in the arguments, and initView reads "mood<score>.txt" through getResult, strips each
 * line's prefix up to the first dot, and shows a random line in tv_title. show starts a 3-second
 * timer that closes the dialog, and onDestroyView clears that timer. Tapping tv_content calls the
 * optional listener and then closes the dialog.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.aerospace.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/*
  心情签Toast
 */
public class FragmentToast extends DialogFragment implements View.OnClickListener {

	/**
	 * The score picks the asset file; for example, 3 reads mood3.txt.
	 */
	public static FragmentToast create(int score) {
		FragmentToast fragmentToast = new FragmentToast();
		Bundle bundle = new Bundle();
		bundle.putInt("score", score);
		fragmentToast.setArguments(bundle);
		return fragmentToast;
	}


	public FragmentToast() {
		setStyle(STYLE_NO_TITLE, 0);
	}


	private boolean cancel = true;
	private boolean cancelOutside = true;
	TextView tv_title, tv_content;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_toast, container, false);
		initView(view);

		return view;
	}

	private void initView(View view) {
		tv_title = view.findViewById(R.id.tv_title);
		tv_content = view.findViewById(R.id.tv_content);
		tv_content.setOnClickListener(this);
		// The score is read from the arguments, so the dialog must be made through create(int).
		ArrayList<String> data = getResult(getArguments().getInt("score"));
		// An empty list, such as when the file is missing, leaves the layout's title text.
		if (data.size() > 0) {
			// nextInt(size) gives an index from 0 to size-1; for example, with 5 lines the index
			// is 0 to 4.
			tv_title.setText(data.get(new Random().nextInt(data.size())));
		}
	}

	private ArrayList<String> getResult(int res) {
		ArrayList<String> data = new ArrayList<>();
		try {
			// A missing file throws IOException, which is printed, and an empty list is returned.
			InputStream input = getActivity().getAssets().open("mood" + res + ".txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while ((line = br.readLine()) != null) {
				try {
					// Drops everything up to and including the first '.'; "2.Keep going" becomes
					// "Keep going". A line with no dot stays whole, because indexOf gives -1 and
					// substring(0) returns the full line.
					line = line.substring(line.indexOf(".") + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public FragmentToast setCancel(boolean cancel) {
		this.cancel = cancel;
		return this;
	}

	public FragmentToast setCancelOutside(boolean cancelOutside) {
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
		// tv_content is the only view with this click handler, and the dialog closes after the
		// listener runs.
		if (view.getId() == R.id.tv_content) {
			if (listener != null) {
				listener.onClick(view);
			}
		}
		dismiss();
	}

	private View.OnClickListener listener;

	public FragmentToast setListener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * new Handler() binds to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Closes the dialog 3000 ms after it is shown, whether or not the user acts.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending close, so it does not run after the view is gone, such as when the
		// user has already closed the dialog.
		handler.removeCallbacksAndMessages(null);
	}
}
