/*
 * Gives each grid cell left, right, top and bottom offsets so the columns of a GridLayoutManager
 * end up evenly spaced, optionally with the gap on the outer edges too.
 */
package com.example.aerospace.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 宫格布局输出间距
 * 
 */
public class SpaceItemGridDecoration extends RecyclerView.ItemDecoration {
	private int spacing;
	private boolean includeEdge;

	public SpaceItemGridDecoration(int spacing, boolean includeEdge) {
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	public SpaceItemGridDecoration(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * 得到itemview四周的偏移大小
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
			return;
		}
		int position = parent.getChildAdapterPosition(view);
		// The column comes from position modulo span count, which matches the layout only when
		// every item takes one span.
		int column = position % ((GridLayoutManager) layoutManager).getSpanCount();
		int gridSpanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		if (!includeEdge) {
			// Example: spacing 12 and 3 spans give columns 0, 1 and 2 left/right offsets of 0/8,
			// 4/4 and 8/0, so each cell loses 8 and all stay equal width.
			outRect.left = spacing * column / gridSpanCount;
			outRect.right = spacing - (column + 1) * spacing / gridSpanCount;
			if (position >= gridSpanCount) {
				outRect.top = spacing;
			}
		} else {
			// With edges, spacing 12 and 3 spans give 12/4, 8/8 and 4/12, so each cell loses 16.
			outRect.left = spacing - column * spacing / gridSpanCount;
			outRect.right = (column + 1) * spacing / gridSpanCount;
			if (position < gridSpanCount) {
				outRect.top = spacing;
			}
			outRect.bottom = spacing;
		}
	}
}
