/*
 * Detects single taps on RecyclerView rows by passing every touch event to a GestureDetector. On
 * tap-up it finds the child under the finger and reports its holder and adapter position to
 * onItemClick. It never intercepts, so scrolling and clicks on children keep working.
 */
package com.example.aerospace.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通过触摸判断RecyclerView的单击项，position为adapter中的位置
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private GestureDetector mGestureDetector;
	private RecyclerView recyclerView;

	public OnRecyclerItemClickListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
					// getAdapterPosition can be RecyclerView.NO_POSITION while adapter updates are
					// pending, and it is passed on unchanged.
					onItemClick(vh, vh.getAdapterPosition());
				}
				return true;
			}
		});
	}

	public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
		// Returning false leaves the gesture to the RecyclerView and its children, so the detector
		// sees events only through this method.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
