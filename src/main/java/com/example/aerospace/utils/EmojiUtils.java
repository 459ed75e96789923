/*
 * Builds a paged emoji keyboard for an EditText. initEmoji slices SmileUtils.EMOJIS into pages of
 * PAGE_SIZE and appends the DELETE cell to each. Each page becomes a seven-column GridView, and
 * the prebuilt pages are handed to the ViewPager. A click either inserts the emoji at the cursor
 * or sends a backspace to the EditText given to the constructor.
 */
package com.example.aerospace.utils;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：每页20个表情加一个删除键，点击表情插入到输入框光标处
 */
public class EmojiUtils {
	private static final int PAGE_SIZE = 20;
	private static final String DELETE = "⌫";
	private EditText editText;
	private Activity activity;

	public EmojiUtils(EditText editText, Activity activity) {
		this.editText = editText;
		this.activity = activity;
	}

	public void initEmoji(ViewPager vp) {
		final List<View> pages = new ArrayList<>();
		String[] emojis = SmileUtils.EMOJIS;
		// With the 68 entries in EMOJIS this gives four pages: three of 20 plus delete, and a last
		// page of 8 plus delete.
		for (int start = 0; start < emojis.length; start += PAGE_SIZE) {
			// The subList is copied into a new ArrayList because the Arrays.asList view is
			// fixed-size and could not take the appended DELETE item.
			List<String> items = new ArrayList<>(Arrays.asList(emojis).subList(start, Math.min(start + PAGE_SIZE, emojis.length)));
			items.add(DELETE);
			pages.add(createPage(items));
		}
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns each page view as its own key object, so identity
				// comparison matches a view to its page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private GridView createPage(final List<String> items) {
		GridView gv = new GridView(activity);
		gv.setNumColumns(7);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(22);
				return tv;
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = items.get(position);
				if (DELETE.equals(item)) {
					// A down and an up KEYCODE_DEL event make the EditText delete as it would for
					// a hardware backspace key.
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					Editable editable = editText.getText();
					// getSelectionStart returns -1 when there is no cursor, so it is clamped to 0
					// and the emoji goes at the start; selected text is not replaced.
					int index = Math.max(editText.getSelectionStart(), 0);
					editable.insert(index, item);
				}
			}
		});
		return gv;
	}
}
