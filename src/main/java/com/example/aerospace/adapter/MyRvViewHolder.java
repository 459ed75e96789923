/*
 * Holds one RecyclerView row and caches its child views by id, so each id's findViewById runs once
 * per holder. The setters all go through getView and return this, so a bind can be written as one
 * chain of calls. Image setters load through the shared ImageLoader, with options that choose a
 * default drawable for an empty or failed URI.
 */
package com.example.aerospace.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView的通用ViewHolder，按id缓存子控件
 */
public class MyRvViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Maps a view id to its child view; an id not found is stored as null and looked up again on
	 * the next call.
	 */
	private SparseArray<View> mViews = new SparseArray<>();
	public View mConvertView;
	/**
	 * The parent the row was created for.
	 */
	public ViewGroup parent;

	public MyRvViewHolder(ViewGroup parent, View itemView) {
		super(itemView);
		this.parent = parent;
		mConvertView = itemView;
	}

	public static MyRvViewHolder get(ViewGroup parent, int layoutId) {
		// Inflates with attachToRoot false because RecyclerView attaches item views itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		return new MyRvViewHolder(parent, view);
	}

	/**
	 * Wraps a view that already exists, such as a header built in code.
	 */
	public static MyRvViewHolder get(ViewGroup parent, View view) {
		return new MyRvViewHolder(parent, view);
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

	public MyRvViewHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * Unlike setText, also makes the view visible, undoing an earlier GONE on a recycled row.
	 */
	public MyRvViewHolder setTextVisible(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * show为true时显示文字，否则隐藏控件
	 */
	public MyRvViewHolder setTextVisibleGone(int viewId, boolean show, String text) {
		TextView tv = getView(viewId);
		if (show) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		} else {
			// Hiding leaves the old text in place.
			tv.setVisibility(View.GONE);
		}
		return this;
	}

	public MyRvViewHolder setViewVisibleGone(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public MyRvViewHolder setViewGone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}

	public MyRvViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 头像类图片，加载失败显示默认头像
	 */
	public MyRvViewHolder setImageUri(int viewId, String uri) {
		// Builds a new options object on every call.
		return setImageUri(viewId, uri, getOption(R.mipmap.default_head));
	}

	public MyRvViewHolder setImageUri(int viewId, String uri, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewId), options);
		return this;
	}

	/**
	 * 内容类图片，加载失败显示默认图
	 */
	public MyRvViewHolder setPicUri(int viewId, String uri) {
		return setImageUri(viewId, uri, getOption(R.mipmap.default_error_icon));
	}

	public MyRvViewHolder setOnClickListener(View.OnClickListener listener, int... viewIds) {
		for (int viewId : viewIds) {
			getView(viewId).setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * Uses one drawable for both an empty URI and a failed load, caches in memory and on disk, and
	 * applies EXIF orientation.
	 */
	static DisplayImageOptions getOption(int errorId) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(errorId)
				.showImageOnFail(errorId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
}
