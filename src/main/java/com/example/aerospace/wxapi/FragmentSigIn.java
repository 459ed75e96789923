/*
 * The check-in page inside SignActivity. It reads the activity's labormodel to show the event
 * title, gathering time and place, and changes the button label when the user has already checked
 * in. A tap posts the event id to the addSignin endpoint. On success it marks the model as checked
 * in, moves the activity's pager to page 1 and starts the activity's timer.
 */
package com.example.aerospace.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.Labormodel;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.themeActivity.SignActivity;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
   签到
 */
public class FragmentSigIn extends FragmentBase {

	@ViewInject(R.id.tv_doing_title)
	private TextView tv_doing_title;
	@ViewInject(R.id.tv_doing_gather)
	private TextView tv_doing_gather;
	@ViewInject(R.id.tv_sign)
	private TextView tv_sign;

	private Labormodel labormodel;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a SignActivity with labormodel already set, because both are
		// used here without checks.
		labormodel = ((SignActivity) getActivity()).labormodel;
		tv_doing_title.setText(labormodel.doing_title);
		tv_doing_gather.setText(labormodel.doing_gather_time + labormodel.doing_gather_address);
		if (labormodel.isIn == 1) {
			tv_sign.setText("已签到");
		}
	}

	@Event(R.id.tv_sign)
	private void sign(View view) {
		if (labormodel.isIn == 1) {
			showToast("您已签到");
			return;
		}
		RequestParams params = Utils.getParams(Http.HOST + Http.addSignin);
		params.addBodyParameter("doingId", labormodel.id + "");
		x.http().post(params, new DefaultMyDataCacheCallback() {
			@Override
			public void MyOnSuccess(String result) {
				// Setting isIn on the shared model means a second tap shows the already-checked-in
				// toast instead of posting again.
				labormodel.isIn = 1;
				SignActivity activity = (SignActivity) getActivity();
				if (activity != null) {
					activity.viewpager.setCurrentItem(1);
					activity.timerStart();
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.sign_in_fragment;
	}
}
