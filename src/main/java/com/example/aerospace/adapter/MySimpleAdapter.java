/*
 * Base ListView adapter for a single row layout. getView gets or creates a MyViewHolder for the
 * recycled row and passes it, with the item and its position, to the subclass's handleData.
 * selectId is only stored and returned for subclasses.
 */
package com.example.aerospace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单一布局的ListView适配器：子类给出布局，在handleData里填充每一项；selectId记录选中项
 */
public abstract class MySimpleAdapter<T> extends BaseAdapter {
	private List<T> lists = new ArrayList<>();
	/**
	 * Starts at -1; setSelectId doesn't refresh the list, so a redraw needs notifyDataSetChanged.
	 */
	private int selectId = -1;

	public MySimpleAdapter() {
	}

	public MySimpleAdapter(List<T> lists) {
		this.lists = lists;
	}

	public MySimpleAdapter(T[] arr) {
		// Arrays.asList gives a fixed-size view of the array, so adding or removing through it
		// throws.
		this.lists = Arrays.asList(arr);
	}

	public void setLists(List<T> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem still needs a non-null list.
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
		MyViewHolder holder = MyViewHolder.get(convertView, parent, getLayoutId());
		handleData(holder, getItem(position), position);
		return holder.getmConvertView();
	}

	public abstract int getLayoutId();

	public abstract void handleData(MyViewHolder holder, T t, int position);
}
