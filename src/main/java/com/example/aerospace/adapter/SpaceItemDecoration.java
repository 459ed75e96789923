/*
 * Adds a gap of space pixels after each RecyclerView item and paints it in the paint color. The
 * gap goes to the right under a horizontal LinearLayoutManager and below the item otherwise. It
 * can also go before the first item. The setters return this for chaining, and a transparent color
 * makes onDraw draw nothing.
 */
package com.example.aerospace.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间隔，默认画成分割线颜色；noColor()只留空白，setLeft_insert()让分割线左侧缩进
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int space;
	private boolean top;
	/**
	 * Pixels cut from the left end of vertical dividers; horizontal gaps ignore it.
	 */
	public int left_insert;
	private Paint paint = new Paint();

	public SpaceItemDecoration(int space) {
		this(space, false);
	}

	/**
	 * @param top 第一项上方也留间隔
	 */
	public SpaceItemDecoration(int space, boolean top) {
		this.space = space;
		this.top = top;
		paint.setColor(Color.parseColor("#e5e5e5"));
	}

	public SpaceItemDecoration noColor() {
		paint.setColor(Color.TRANSPARENT);
		return this;
	}

	public SpaceItemDecoration setColor(int color) {
		paint.setColor(color);
		return this;
	}

	public SpaceItemDecoration setSpace(int space) {
		this.space = space;
		return this;
	}

	public SpaceItemDecoration setLeft_insert(int left_insert) {
		this.left_insert = left_insert;
		return this;
	}

	private boolean isHorizontal(RecyclerView parent) {
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		// GridLayoutManager extends LinearLayoutManager, so its orientation counts too; any other
		// manager is treated as vertical.
		return manager instanceof LinearLayoutManager
				&& ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Can be NO_POSITION for an item being removed, which never equals 0.
		int position = parent.getChildAdapterPosition(view);
		if (isHorizontal(parent)) {
			outRect.right = space;
			if (top && position == 0) {
				outRect.left = space;
			}
		} else {
			outRect.bottom = space;
			if (top && position == 0) {
				outRect.top = space;
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Also stops drawing when setColor is given a transparent color.
		if (paint.getColor() == Color.TRANSPARENT) {
			return;
		}
		boolean horizontal = isHorizontal(parent);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (horizontal) {
				// Paints only the trailing gap, and a leading gap from top stays blank; a child
				// ending at x 200 with space 10 fills x 200 to 210.
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
			} else {
				// With zero padding, left_insert 48, a child bottom at 120 and space 1, fills x 48
				// to the width and y 120 to 121.
				c.drawRect(parent.getPaddingLeft() + left_insert, child.getBottom(),
						parent.getWidth() - parent.getPaddingRight(), child.getBottom() + space, paint);
			}
		}
	}
}
