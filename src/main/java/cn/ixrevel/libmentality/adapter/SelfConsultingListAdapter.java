/*
 * Lists top-level self-consulting categories, one row per item showing its title;
 * item_self_consult is inflated only for new rows and convertView is reused otherwise. setListData
 * replaces the list and refreshes the view.
 */
package cn.ixrevel.libmentality.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsulting;

import java.util.ArrayList;

/**
 * 自助咨询一级分类列表
 */
public class SelfConsultingListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Starts empty so getCount is 0 until setListData is called.
     */
    private ArrayList<SelfConsulting> mListData = new ArrayList<>();

    public SelfConsultingListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setListData(ArrayList<SelfConsulting> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public SelfConsulting getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_self_consult, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return convertView;
    }
}
