/*
 * A dialog that lets the user pick one of two values for the user's score-or-point setting and
 * sends that choice to the server. onCreateView loads the saved user from SpUtils, and initView
 * uses it to preselect a radio button and seed payWay; the radio listener keeps payWay current.
 * Pressing OK posts payWay through Http.setUseScoreOrPoint. Only a reply with code 0 updates and
 * saves the bean and closes the dialog; any other code shows the reply's msg. onActivityCreated
 * sizes and dims the window and applies the two cancel flags.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.utils.SpUtils;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/*
  积分点数设置
 */
public class FragmentSetPayWay extends DialogFragment implements View.OnClickListener {
	public static FragmentSetPayWay create() {
		return new FragmentSetPayWay();
	}

	/**
	 * STYLE_NO_TITLE removes the dialog's title bar, so the inflated layout fills the whole
	 * window.
	 */
	public FragmentSetPayWay() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	/**
	 * Both flags are read only in onActivityCreated, so the setters must be called before the
	 * dialog is shown.
	 */
	private boolean cancel = true;
	private boolean cancelOutside = true;
	TextView tv_cancel, tv_ok;
	/**
	 * Holds 1 when rb_1 is chosen and 2 when rb_2 is chosen; this is the value sent on OK.
	 */
	public int payWay;
	RadioButton rb1, rb2;
	UserBean bean;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dia_pay_way, container, false);
		// The bean must be loaded before initView, because initView reads getScoreOrPoint from it.
		bean = SpUtils.getUserInfo();
		initView(view);
		return view;
	}

	private void initView(View view) {
		tv_ok = view.findViewById(R.id.tv_ok);
		tv_cancel = view.findViewById(R.id.tv_cancel);
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

		rb1 = view.findViewById(R.id.rb_1);
		rb2 = view.findViewById(R.id.rb_2);
		RadioGroup rg = view.findViewById(R.id.rg_font);
		payWay = bean.getScoreOrPoint();
		// A stored 0 becomes 1, so OK sends 1 even if the user never touches the radios. A stored
		// value other than 0, 1 or 2 checks neither button and is sent as it is.
		if (payWay == 0) {
			payWay = 1;
			rb1.setChecked(true);
		} else if (payWay == 1) {
			rb1.setChecked(true);
		} else if (payWay == 2) {
			rb2.setChecked(true);
		}
		// Only the two known ids change payWay; any other id leaves the previous value.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.rb_1) {
					payWay = 1;
				} else if (i == R.id.rb_2) {
					payWay = 2;
				}
			}
		});
	}

	public FragmentSetPayWay setCancel(boolean cancel) {
		this.cancel = cancel;
		return this;
	}

	public FragmentSetPayWay setCancelOutside(boolean cancelOutside) {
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
		// The window takes four fifths of the screen width; for example, 1080 px becomes 1080*4/5
		// = 864 px.
		lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.dimAmount = 0.6f; //黑暗度
		getDialog().onWindowAttributesChanged(lp);
		// A ColorDrawable with no color is transparent, so only the layout's own background shows.
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(cancelOutside);
		getDialog().setCancelable(cancel);
	}

	@Override
	public void onClick(View view) {
		// OK does not close the dialog by itself; it closes only after a successful reply, while
		// Cancel closes it at once.
		if (view.getId() == R.id.tv_ok) {
			//设置积分或点数
			setScoreOrPosition(bean.getUserId() + "", payWay);
		} else if (view.getId() == R.id.tv_cancel) {
			dismiss();
		}
	}

	/**
	 * The parameter is final so the callback can store it in the bean; it hides the field of the
	 * same name.
	 */
	private void setScoreOrPosition(String userId, final int payWay) {
		Http.setUseScoreOrPoint(userId, payWay, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					JSONObject jsonObject = new JSONObject(new String(s.getBytes(), "UTF-8"));
					// A missing "code" key throws JSONException, which is only printed, so the
					// dialog stays open.
					if (jsonObject.getInt("code") == 0) {
						bean.setScoreOrPoint(payWay);
						// The changed bean is saved in its string form, so the next
						// SpUtils.getUserInfo sees the new value.
						SpUtils.saveUserInfo(bean.toString());
						FragmentSetPayWay.this.dismiss();
					} else {
						ToastUtil.showMessage(jsonObject.getString("msg"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network errors and cancellation do nothing, so the dialog stays open and the user
			// can press OK again.
			@Override
			public void onError(Throwable throwable, boolean b) {
			}

			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
