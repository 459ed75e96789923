/*
 * ListView counterpart of MyRvViewHolder. It inflates a row once and stores itself as the row's
 * tag. get then recovers it from a recycled convertView, so the child lookups cached in mViews
 * survive reuse. The setters chain by returning this.
 */
package com.example.aerospace.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView的通用ViewHolder，随convertView复用，按id缓存子控件
 */
public class MyViewHolder {
	private SparseArray<View> mViews = new SparseArray<>();
	private View mConvertView;

	/**
	 * Private so holders are only made through get, which relies on the tag set here.
	 */
	private MyViewHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static MyViewHolder get(View convertView, ViewGroup parent, int layoutId) {
		// A convertView with no tag, or a tag of another type, is dropped and a fresh row is
		// inflated. layoutId is ignored on reuse, so a recycled row keeps the layout it was
		// inflated with.
		if (convertView == null || !(convertView.getTag() instanceof MyViewHolder)) {
			return new MyViewHolder(parent, layoutId);
		}
		return (MyViewHolder) convertView.getTag();
	}

	public View getmConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public MyViewHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public MyViewHolder setTextVisible(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 占位用：设置文字但不显示
	 */
	public MyViewHolder setTextInvisible(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		tv.setVisibility(View.INVISIBLE);
		return this;
	}

	public MyViewHolder setViewGone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}

	public MyViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	public MyViewHolder setImageUri(int viewId, String uri, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewId), options);
		return this;
	}
}
