/*
 * Feeds an ExpandableListView with groups that each wrap a parent SelfConsulting and its childData
 * entries. Group rows show the parent's title and child rows each child's title; both reuse
 * convertView and look up tv_title on every call. setGroups replaces the data and refreshes the
 * view.
 */
package cn.ixrevel.libmentality.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;

import java.util.ArrayList;

/**
 * 自助咨询分组：组为二级分类，子项为其下的条目
 */
public class SelfConsultingGroupAdapter extends BaseExpandableListAdapter {
    private Activity mActivity;
    /**
     * Starts empty so the list shows nothing before setGroups is called.
     */
    private ArrayList<SelfConsultingGroup> mGroups = new ArrayList<>();

    public SelfConsultingGroupAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setGroups(ArrayList<SelfConsultingGroup> groups) {
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's childData must be non-null, since its size is read directly.
        return getGroup(groupPosition).childData.size();
    }

    @Override
    public SelfConsultingGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public SelfConsulting getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).childData.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds is false, the list does not keep them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_self_consult_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).selfConsulting.title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_self_consult, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getChild(groupPosition, childPosition).title);
        return convertView;
    }

    /**
     * Returning true lets child clicks reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
