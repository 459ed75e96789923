/*
 * Fills a grid with module entries. Each cell shows a picture loaded through the Universal Image
 * Loader and the module name. Names of modules whose join flag is 0 are drawn gray. The holder
 * records the text colors each cell has at inflation, so a recycled cell can get them back. A null
 * list gives an empty grid.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewdiscoverAdapter extends BaseAdapter
{
    private ArrayList<EnterModularObjes> mList;
    private Context mContext;

    public GridViewdiscoverAdapter(Context context, ArrayList<EnterModularObjes> list)
    {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Item ids are just positions, so they follow the position, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The grid asks only for positions below getCount, which is 0 for a null list, so mList is
        // not null here.
        final EnterModularObjes data = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // With a null parent, the grid gives the cell its default layout params when it adds
            // it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_d,
                    null, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.item_image_grid_text=(TextView)convertView.findViewById(R.id.item_image_grid_text);
            // Captured before any setTextColor call, so it holds the layout's colors and not a
            // gray left over from another row.
            holder.defaultTextColors = holder.item_image_grid_text.getTextColors();
            holder.ll_gv_item=(LinearLayout) convertView.findViewById(R.id.ll_gv_item);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        ImageLoader.getInstance().displayImage(data.getPicture(), holder.image, Utils.getGradPicOption());
        holder.item_image_grid_text.setText(data.getModular_name());
        // Other values restore the item's original text colors, since cells are recycled.
        if(data.getIsJoin()==0){
            holder.item_image_grid_text.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            holder.item_image_grid_text.setTextColor(holder.defaultTextColors);
        }
        return convertView;
    }




    private class ViewHolder
    {
        public ImageView image;
        public TextView item_image_grid_text;
        LinearLayout ll_gv_item;
        ColorStateList defaultTextColors;

    }
}
