/*
 * Supplies the nested second- and third-level rows inside one department of the add-friend tree.
 * Each group is an entry of the DepartmentModel list given to the constructor, and its children
 * come from that entry's getChild() list. Both kinds of row are inflated from
 * item_add_friend_parent. Child rows open ActivityDepartMember with the tapped department unless
 * ActivityAddFriend.departType is 3. The list is held by reference, so children set on a model
 * later appear once notifyDataSetChanged is called.
 */
package com.example.aerospace.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.example.aerospace.R;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.ui.ActivityAddFriend;
import com.example.aerospace.ui.ActivityDepartMember;

import java.util.ArrayList;

public class AdapterAddFriendChild extends BaseExpandableListAdapter {
    private ArrayList<DepartmentModel> mChild;

    public AdapterAddFriendChild(ArrayList<DepartmentModel> child) {
        super();
        mChild = child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Reads the live child list on each call, so third-level entries set on the model after a
        // fetch are counted without rebuilding the adapter.
        return mChild.get(groupPosition).getChild().size();

    }

    @Override
    public DepartmentModel getChild(int groupPosition, int childPosition) {

        return mChild.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder = null;
        mMyViewHolder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_parent);
        try {
            // Child rows write a longer text into tv_invisible than group rows do and always use
            // the expanded gray background, which sets them apart from group rows drawn with the
            // same layout.
            mMyViewHolder.setTextInvisible(R.id.tv_invisible, "占位占位");
            mMyViewHolder.getmConvertView().setBackgroundResource(R.color.gray_department_expanded);
            mMyViewHolder.setText(R.id.tv_dep_first, getChild(groupPosition, childPosition).getDept_name());
            mMyViewHolder.setImageResource(R.id.iv_parent_expand, R.mipmap.icon_expan_child);
            // Left without a click listener of its own when departType is 3, so taps reach the
            // OnChildClickListener that AdapterAddFriendParent installs for that type to choose a
            // third-level department.
            if (ActivityAddFriend.departType != 3) {
                mMyViewHolder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped DepartmentModel travels under the "data" extra; the positions
                        // are final so the anonymous listener can read them when the click
                        // happens.
                        v.getContext().startActivity(new Intent(v.getContext(), ActivityDepartMember.class)
                                .putExtra("data", getChild(groupPosition, childPosition)));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMyViewHolder.getmConvertView();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public DepartmentModel getGroup(int groupPosition) {
        if (mChild != null && mChild.size() > 0) {
            return mChild.get(groupPosition);
        }
        return mChild.get(groupPosition).getChild().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mChild != null ? mChild.size() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder = null;
        mMyViewHolder = MyViewHolder.get(convertView, parent, R.layout.item_add_friend_parent);

        try {
            mMyViewHolder.setTextInvisible(R.id.tv_invisible, "占位");
            mMyViewHolder.getmConvertView().setBackgroundResource(isExpanded ? R.color.gray_department_expanded : R.color.white);
            DepartmentModel mGroup = getGroup(groupPosition);
            mMyViewHolder.setImageResource(R.id.iv_parent_expand, isExpanded ? R.mipmap.icon_expand_parent : R.mipmap.icon_expand_parent_default);
            mMyViewHolder.setText(R.id.tv_dep_first, mGroup.getDept_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMyViewHolder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
