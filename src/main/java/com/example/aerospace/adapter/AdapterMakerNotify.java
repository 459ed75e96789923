/*
 * Fills a ListView row for each StarNotice held in lists_notice, which supplies both the row count
 * and the items. getView reuses a recycled row or inflates item_maker_notify, loads the notice
 * image, then writes a prefixed title and a formatted date. The list can be given through a
 * constructor or replaced later with setLists_notice, which triggers a redraw.
 */
package com.example.aerospace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapterMakerNotify extends BaseAdapter {
    private int tag;

    public AdapterMakerNotify() {
    }

    public AdapterMakerNotify(ArrayList<StarNotice> lists_notice) {
        this.lists_notice = lists_notice;
    }

    public AdapterMakerNotify(ArrayList<StarNotice> lists_notice, int tag) {
        this.lists_notice = lists_notice;
        this.tag = tag;
    }

    private ArrayList<StarNotice> lists_notice = new ArrayList<>();

    /**
     * Stores the caller's list reference without copying its entries, then asks the ListView to
     * redraw with the new rows.
     */
    public void setLists_notice(ArrayList<StarNotice> lists_notice) {
        this.lists_notice = lists_notice;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing.
        return lists_notice==null? 0 : lists_notice.size();
    }

    @Override
    public StarNotice getItem(int i) {
        return lists_notice.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maker_notify,parent,false);
        }

        // Views are looked up by id on every call, including recycled rows, because no holder is
        // cached on the row view.
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        ImageView iv_notify = (ImageView) view.findViewById(R.id.iv_notify);

        StarNotice starNotice = getItem(position);
        ImageLoader.getInstance().displayImage(starNotice.exerciseImage, iv_notify, Utils.getHeadOption());
        // Type values 4, 5, 6, 8 and 22 get the "[通知]" prefix; every other type, for example 3,
        // gets "[活动]".
        if (starNotice.exerciseType == 4 ||starNotice.exerciseType == 5 || starNotice.exerciseType == 6|| starNotice.exerciseType == 8
                || starNotice.exerciseType == 22)
            tv_title.setText("[通知]"+starNotice.exerciseTitle);
        else
            tv_title.setText("[活动]"+starNotice.exerciseTitle);
        // createDate goes through Long.valueOf before Utils formats it as the row's date text.
        tv_date.setText(Utils.getStringNowDate(Long.valueOf(starNotice.createDate)));
        return view;
    }
}
