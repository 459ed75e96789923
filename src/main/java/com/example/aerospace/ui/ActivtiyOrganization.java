/*
 * Sets up a screen with a custom action bar: views are injected, the title text is set and white
 * on a title-colored bar. An inner BaseAdapter over a list of strings inflates one item row per
 * position and reuses rows through a ViewHolder kept in each view's tag. Getting an item reads the
 * list directly, and each row's id is its position. The activity itself never creates this adapter
 * or assigns it to list_organization, so the list shows no rows.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aerospace.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
@ContentView(R.layout.fragment_udatep)
public class ActivtiyOrganization extends BaseActivity {
	@ViewInject(R.id.tv_title)
	public TextView tv_title;
	@ViewInject(R.id.btn_left)
	public ImageView btn_left;
	@ViewInject(R.id.btn_right)

	public ImageView btn_rigth;
	@ViewInject(R.id.list_organization)
	public ListView list_organization;
	@ViewInject(R.id.layout_actionbar)
	public LinearLayout layout_acionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injects the annotated view fields so that tv_title and layout_acionbar are usable below.
		x.view().inject(this);

		tv_title.setText(R.string.system_uppwd);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		layout_acionbar.setBackgroundColor(getResources().getColor(
				R.color.title));

	}

	public class AppMessageAdapter extends BaseAdapter {
		private Context mcontext;
		private LayoutInflater Inflater;
		private List<String> mlist;

		public AppMessageAdapter(Context context, List<String> list) {
			Inflater = LayoutInflater.from(context);
			mlist = list;
			mcontext = context;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, so the list view shows no rows instead of failing.
			return (null == mlist ? 0 : mlist.size());
		}

		@Override
		public Object getItem(int position) {
			// Reads the list directly, so the position must lie between 0 and getCount() minus 1.
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated without a parent and given a fresh holder; a recycled row gets
			// its holder back from the tag, so a holder is made only once per inflated view.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.fragment_list_fm_item,
						null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		class ViewHolder {
			public ImageView iv_gr_itm;
			public Button bu_gr_it;
		}
	}
}
