/*
 * Shows a grid of photo paths for a post, with one extra trailing "add" cell while fewer than nine
 * photos are present. The grid is capped at nine cells. Every cell is square, with a side computed
 * once in the constructor from the screen width.
 */
package com.example.aerospace.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.aerospace.R;

public class AdapterMyShootPublish extends MySimpleRvAdapter<String> {

    public int item_width;
    public Context context;

    public AdapterMyShootPublish(Context context) {
        this.context = context;
        int screen_width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dp10)*2;
        // Takes the screen width minus two dp10 margins, then removes 30 pixels of gaps and splits
        // the rest across four columns; with dp10 at 30 px, 1080 - 60 = 1020 and (1020 - 30) / 4 =
        // 247.
        item_width = (screen_width - 20 - 10) /4;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final String position_data) {

        GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(item_width, item_width);
        holder.getmConvertView().setLayoutParams(params);
        // The add cell has no photo, so it is given resource 0 and binding stops before any path
        // is used.
        if (isAdd(position)) {
            holder.setImageResource(R.id.iv_photo_view, 0);
            return;
        }
        holder.setImageUri(R.id.iv_photo_view, (position_data.startsWith("http")?"": "file://")+position_data);
    }
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // With 3 photos this returns 4, the last being the add cell; with 9 or more it returns 9,
        // and no add cell appears.
        return count < 9 ? count + 1: 9;
    }

    public boolean isAdd(int position) {
        // True only for the final position, and only while the list holds fewer than nine entries.
        return (lists.size() < 9 && position == getItemCount() - 1);
    }
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_shoot_publish;
    }
}
