/*
 * Lists each QuestionResult as a label, a vote count and a horizontal bar, whose filled and blank
 * parts share a LinearLayout by weight. Each row's fill ratio is its result count divided by max,
 * so a row whose count equals max fills the whole bar. Rows are reused through a ViewHolder kept
 * in the view's tag.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.QuestionResult;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class ChooseDetailsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context mcontext;
	private ArrayList<QuestionResult> lists;

	private int max;
	/**
	 * Overwritten on every getView call, so it holds the ratio of whichever row was bound last.
	 */
	public float scale = 0.0f;

	public ChooseDetailsAdapter(int max, ArrayList<QuestionResult> girdBeansList, Context context) {
		super();
		// A max of 0 becomes 1, so the division in getView never divides by zero.
		this.max = max == 0? 1:max;
		this.lists = girdBeansList;
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public QuestionResult getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.choose_details_item, null);
			viewHolder.food_type = (TextView) convertView.findViewById(R.id.food_type);
			viewHolder.type_ticket = (TextView) convertView.findViewById(R.id.ticket_type);
			viewHolder.choose_count_visible = (TextView)convertView.findViewById(R.id.choose_count_visible);
			viewHolder.choose_count_gone = (TextView)convertView.findViewById(R.id.choose_count_gone);
			view = convertView;
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		QuestionResult data = lists.get(position);

		// Example: 3 votes with max 12 gives 0.25, so the filled part takes weight 0.25 and the
		// blank part 0.75.
		scale = data.getResultCnt()/((float) max);

		viewHolder.food_type.setText(data.getItem_prefix());
		viewHolder.type_ticket.setText(data.getResultCnt()+"票");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.choose_count_visible.getLayoutParams();
		params.weight= scale;
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.choose_count_gone.getLayoutParams();
		params1.weight=1-scale;
		LogUtil.i("比例是==="+scale+"空白比例是==="+(1-scale));
		// Setting the params back makes the layout apply the changed weights.
		viewHolder.choose_count_visible.setLayoutParams(params);
		viewHolder.choose_count_gone.setLayoutParams(params1);
		return view;
	}

	private class ViewHolder {
		private TextView food_type;
		private TextView type_ticket;
		private TextView choose_count_gone,choose_count_visible;
	}
}
