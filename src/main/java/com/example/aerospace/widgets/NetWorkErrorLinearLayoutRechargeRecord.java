/*
 * Builds a centred vertical placeholder in code: an icon, a primary and a secondary line of text,
 * and a retry button that starts hidden. Two states share these views. The empty state comes from
 * the stored icon and texts and is reapplied whenever a setter changes one of them. The
 * network-error state is fixed and comes from setNetWorkErrorText. The retry button has the id
 * btn_retry, so a host can find it and attach its own click handling.
 */
package com.example.aerospace.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;

/**
 * 列表为空或无网络时显示的提示：图标、两行文字和重试按钮(id为btn_retry，由页面处理点击)
 */
public class NetWorkErrorLinearLayoutRechargeRecord extends LinearLayout {
	private ImageView iv_empty;
	private TextView tv_empty1;
	private TextView tv_empty2;
	private Button mBtnReTry;
	private int resIdEmpty = R.mipmap.default_error_icon;
	private String showEmptytxt1 = "暂无数据";
	private String showEmptytxt2;

	public NetWorkErrorLinearLayoutRechargeRecord(Context context) {
		this(context, null);
	}

	public NetWorkErrorLinearLayoutRechargeRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		iv_empty = new ImageView(context);
		addView(iv_empty);
		tv_empty1 = new TextView(context);
		tv_empty1.setTextColor(Color.parseColor("#666666"));
		addView(tv_empty1);
		tv_empty2 = new TextView(context);
		tv_empty2.setTextColor(Color.parseColor("#999999"));
		addView(tv_empty2);
		mBtnReTry = new Button(context);
		mBtnReTry.setId(R.id.btn_retry);
		mBtnReTry.setText("重新加载");
		mBtnReTry.setVisibility(GONE);
		addView(mBtnReTry);
		// Shows the empty state at creation. The second line starts hidden because showEmptytxt2
		// begins as null.
		setEmptyErrorText();
	}

	public void setShowEmptytxt1(String showEmptytxt1) {
		this.showEmptytxt1 = showEmptytxt1;
		setEmptyErrorText();
	}

	public void setShowEmptytxt2(String showEmptytxt2) {
		this.showEmptytxt2 = showEmptytxt2;
		setEmptyErrorText();
	}

	public void setResIdEmpty(int resIdEmpty) {
		this.resIdEmpty = resIdEmpty;
		setEmptyErrorText();
	}

	/**
	 * Only the views are overwritten and the stored empty-state fields stay intact, so a later
	 * setEmptyErrorText or any setter brings the empty state back.
	 */
	public void setNetWorkErrorText() {
		iv_empty.setImageResource(R.mipmap.default_error_icon);
		setText(tv_empty1, "网络不给力");
		setText(tv_empty2, "请检查网络设置后重试");
	}

	public void setEmptyErrorText() {
		iv_empty.setImageResource(resIdEmpty);
		setText(tv_empty1, showEmptytxt1);
		setText(tv_empty2, showEmptytxt2);
	}

	public void setmBtnReTryVisibility(int visibility) {
		mBtnReTry.setVisibility(visibility);
	}

	private void setText(TextView tv, String text) {
		tv.setText(text);
		// Null or empty text hides the line completely, so it takes no space in the layout.
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
