/*
 * Draws a vertical strip of section letters and, on touch, scrolls a ListView to the matching
 * section. onTouchEvent maps the touch height to a letter. jump then finds that letter among the
 * adapter's SectionIndexer sections, unwrapping a header adapter and adding its header count to
 * the position. Without a list set through setListView, touches are consumed but do nothing.
 */
package com.example.aerospace.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 联系人列表右侧的A-Z索引条，按下字母时列表跳到该字母的分组(列表的adapter需实现SectionIndexer)
 */
public class Sidebar extends View {
	private static final String[] SECTIONS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		// Text size is 12sp converted with scaledDensity, so it follows the user's font size
		// setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slice of the height, and its baseline is lifted by the descent
		// so it sits inside that slice.
		float height = (float) getHeight() / SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			canvas.drawText(SECTIONS[i], getWidth() / 2f, height * (i + 1) - paint.descent(), paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Maps y proportionally to an index, e.g. y 300 on a 560 px bar gives 15, the
				// letter O. DOWN and MOVE are both consumed so dragging keeps jumping, and
				// positions outside the bar are ignored.
				int index = (int) (event.getY() / getHeight() * SECTIONS.length);
				if (index >= 0 && index < SECTIONS.length) {
					jump(SECTIONS[index]);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void jump(String letter) {
		if (listView == null) {
			return;
		}
		// The arrow entry always returns to the top without consulting the adapter.
		if ("↑".equals(letter)) {
			listView.setSelection(0);
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		int headers = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			// Header views shift the wrapped adapter's positions, so their count is added back
			// when selecting.
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		if (sections == null) {
			return;
		}
		for (int i = 0; i < sections.length; i++) {
			// Letters absent from the adapter's sections are ignored, and the list stays where it
			// is.
			if (letter.equals(String.valueOf(sections[i]))) {
				listView.setSelection(indexer.getPositionForSection(i) + headers);
				return;
			}
		}
	}
}
