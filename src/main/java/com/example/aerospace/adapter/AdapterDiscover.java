/*
 * Expandable "discover" list in which each group is a module category and its single child row is
 * a grid of that category's sub-modules. Tapping a grid cell posts the chosen module on EventBus
 * under the tag "FragmentDiscover_module_click" for a subscriber to handle. H5 modules without a
 * URL are the exception and are ignored. Group rows show an icon, a name, an arrow and a divider
 * that follow the expansion state.
 */
package com.example.aerospace.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.utils.StringUtils;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Describe:发现
 */
public class AdapterDiscover extends BaseExpandableListAdapter {

    ArrayList<EnterModularObjes> lists=new ArrayList<>();

    public AdapterDiscover(ArrayList<EnterModularObjes> lists) {
        this.lists = lists;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of a crash.
        return lists==null?0:lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the grid, however many sub-modules it holds.
        return 1;
    }

    @Override
    public EnterModularObjes getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is exposed; getChildView reads the sub-modules from the group itself.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list does not track rows by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_discover_parent);
        final EnterModularObjes object = getGroup(groupPosition);

        // The icon is loaded only when a picture path is present.
        if (!StringUtils.isEmpty(object.getPicture())) {
            holder.setImageUri(R.id.iv_me_item, object.getPicture(), Utils.getPicOption());
        }

        holder.setText(R.id.tv_me_item, object.getModular_name());

        holder.setImageResource(R.id.iv_parent_arrow, isExpanded ? R.mipmap.icon_expand_for_love : R.mipmap.icon_discover_right);

        ImageView imageView = (ImageView) holder.getView(R.id.iv_me_item);
        // Expanded groups drop the divider so the header joins its grid, and any color filter on
        // the icon is cleared.
        if (isExpanded) {
            holder.getView(R.id.divider_parent).setVisibility(View.GONE);
            imageView.clearColorFilter();
        }else {
            holder.getView(R.id.divider_parent).setVisibility(View.VISIBLE);
        }



        // The first group's icon is loaded again with the second picture option set, replacing the
        // load above.
        if (groupPosition == 0) {
            holder.setImageUri(R.id.iv_me_item, object.getPicture(), Utils.getPicOptionTwo());
        }

        return holder.getmConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_discover_child);
        final GridView sgv_game = (GridView) holder.getView(R.id.sgv);
        // The column count comes from a shared CommonPath setting, so every category grid uses the
        // same width.
        sgv_game.setNumColumns(CommonPath.discoverColumn);
        final ArrayList<EnterModularObjes> children = getGroup(groupPosition).getChild();
        // A new grid adapter is built on every bind, since the recycled child view may have shown
        // another category.
        final GridViewdiscoverAdapter adapter = new GridViewdiscoverAdapter(parent.getContext(), children);
        sgv_game.setAdapter(adapter);
        sgv_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnterModularObjes modularObjes = children.get(position);
                // An H5 module with an empty URL returns without posting; every other module, H5
                // or not, is posted.
                if (children.get(position).getIshfive()) {

                    // 点击的是H5模块
                    if (TextUtils.isEmpty(children.get(position).getHfive_url())) {
                        return;
                    }
                }
                EventBus.getDefault().post(modularObjes, "FragmentDiscover_module_click");
            }
        });

        return holder.getmConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable because taps are handled by the grid's own item listener.
        return false;
    }
}
