/*
 * Base RecyclerView adapter that puts added header views before the data rows. Adapter positions
 * below headViews.size() are headers, each with type TYPE_HEAD plus its index, so
 * onCreateViewHolder can pick the right view. Data rows use type 0 and a layout from layoutId, and
 * handleData binds them with the data index. Listeners are attached during binding, so rows bound
 * before a listener is set don't have it yet.
 */
package com.example.aerospace.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView通用适配器：子类给出布局(layoutId)并在handleData里填充数据，
 * 支持头部View，position均为数据下标(不含头部)
 */
public abstract class MySimpleRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {
	/**
	 * Offset for header view types: two headers get types 100000 and 100001, which never clash
	 * with type 0 data rows.
	 */
	private static final int TYPE_HEAD = 100000;
	public List<T> lists = new ArrayList<>();
	public ArrayList<View> headViews = new ArrayList<>();
	protected OnRvItemClickListener<T> mOnRvItemClickListener;
	protected OnRvItemLongClickListener<T> mOnRvItemLongClickListener;

	public MySimpleRvAdapter() {
	}

	public MySimpleRvAdapter(ArrayList<T> lists) {
		this.lists = lists;
	}

	public MySimpleRvAdapter(List<T> lists) {
		this.lists = lists;
	}

	public MySimpleRvAdapter(T[] arr) {
		// Copies into an ArrayList so the list can grow, unlike the fixed-size Arrays.asList view.
		this.lists = new ArrayList<>(Arrays.asList(arr));
	}

	public abstract int layoutId(int viewType);

	public abstract void handleData(MyRvViewHolder holder, int position, T t);

	public void addHeader(View view) {
		headViews.add(view);
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据时是否连同头部一起刷新
	 */
	public boolean isRefreshHeader() {
		// Returning false makes setLists send range removals and insertions for the data rows
		// only, leaving the header rows untouched.
		return true;
	}

	public List<T> getLists() {
		return lists;
	}

	public ArrayList<T> getArrayLists() {
		// Returns a copy, so changes to it don't reach the adapter.
		return new ArrayList<>(lists);
	}

	public void setLists(List<T> lists) {
		int oldSize = this.lists == null ? 0 : this.lists.size();
		this.lists = lists;
		if (isRefreshHeader()) {
			notifyDataSetChanged();
		} else {
			// The ranges start after the headers. With two headers, 5 old items and 3 new ones,
			// positions 2 to 6 are removed, then 2 to 4 are inserted.
			notifyItemRangeRemoved(headViews.size(), oldSize);
			notifyItemRangeInserted(headViews.size(), lists == null ? 0 : lists.size());
		}
	}

	public void setListsDataNotify(ArrayList<T> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return lists.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headViews.size()) {
			// Each header gets its own type, so one header's holder is never given to another
			// position.
			return TYPE_HEAD + position;
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		return headViews.size() + (lists == null ? 0 : lists.size());
	}

	@Override
	public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType >= TYPE_HEAD && viewType - TYPE_HEAD < headViews.size()) {
			MyRvViewHolder holder = MyRvViewHolder.get(parent, headViews.get(viewType - TYPE_HEAD));
			// The header view is a single instance, so its holder is kept out of the recycled
			// pool.
			holder.setIsRecyclable(false);
			return holder;
		}
		// Data rows reach here with viewType 0.
		return MyRvViewHolder.get(parent, layoutId(viewType));
	}

	@Override
	public void onBindViewHolder(MyRvViewHolder holder, int position) {
		if (position < headViews.size()) {
			// Headers come ready-made and get no data binding.
			return;
		}
		// With one header, adapter position 3 is data index 2, which both listeners and handleData
		// receive.
		final int index = position - headViews.size();
		final T t = lists.get(index);
		if (mOnRvItemClickListener != null) {
			// A new listener replaces the previous item's on every bind; index and t are captured
			// as of this bind.
			holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnRvItemClickListener.onItemClick(index, t);
				}
			});
		}
		if (mOnRvItemLongClickListener != null) {
			holder.getmConvertView().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mOnRvItemLongClickListener.onItemLongClick(index, t);
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
		handleData(holder, index, t);
	}

	public void setmOnRvItemClickListener(OnRvItemClickListener<T> mOnRvItemClickListener) {
		this.mOnRvItemClickListener = mOnRvItemClickListener;
	}

	public void setmOnRvItemLongClickListener(OnRvItemLongClickListener<T> mOnRvItemLongClickListener) {
		this.mOnRvItemLongClickListener = mOnRvItemLongClickListener;
	}

	public interface OnRvItemClickListener<T> {
		void onItemClick(int position, T t);
	}

	public interface OnRvItemLongClickListener<T> {
		void onItemLongClick(int position, T t);
	}
}
