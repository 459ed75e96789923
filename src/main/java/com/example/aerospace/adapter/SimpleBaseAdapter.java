/*
 * Base ListView or GridView adapter for one row type. A recycled row is reused as is. Otherwise
 * the subclass's getView() supplies a row, and getLayoutId is inflated when that returns null.
 * handleData then fills the row's views directly.
 */
package com.example.aerospace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 单一布局的ListView/GridView适配器，子类在handleData里直接操作convertView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
	public ArrayList<T> lists = new ArrayList<>();

	public void setLists(ArrayList<T> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public T getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reached only when nothing is recycled.
			convertView = getView();
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
		}
		handleData(position, convertView, parent);
		return convertView;
	}

	public abstract int getLayoutId();

	/**
	 * 不用布局文件时直接返回列表项的View，否则返回null
	 */
	public abstract View getView();

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract void handleData(int position, View convertView, ViewGroup parent);
}
