/*
 * Binds StarNotice items into item_star_notice with a picture, title, notice or activity tag,
 * pinned marker and formatted creation date. A tap on the row goes to the base adapter's
 * item-click listener with the position and item.
 */
package com.example.aerospace.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.utils.Utils;

public class AdapterStarNotice extends MySimpleRvAdapter<StarNotice> {
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_notice;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final StarNotice data) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView tag = (TextView) holder.getView(R.id.tv_state_tag);//标签
        TextView topTag = (TextView) holder.getView(R.id.tv_top);//置顶
        holder.setPicUri(R.id.iv_notice_pic, data.exerciseImage);
        // Exercise types 4, 5, 6 and 8 are tagged as notices on blue, the same types
        // AdapterSpaceInnovate keeps for its cards. Every other type is tagged as an activity on
        // red.
        if (data.exerciseType==4||data.exerciseType==5||data.exerciseType==6||data.exerciseType==8) {
            tag.setText("通知");
            tag.setBackgroundResource(R.drawable.bg_circle_corner_and_blue);
            title.setText(data.exerciseTitle);
        } else {
            tag.setText("活动");
            tag.setBackgroundResource(R.drawable.bg_circle_corner_and_red);
            title.setText(data.exerciseTitle);
        }
        // A weight of exactly 0 shows the pinned marker; any other weight hides it.
        if (data.exerciseWeight==0){
            topTag.setVisibility(View.VISIBLE);
        }else {
            topTag.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_date, Utils.getDate(data.createDateNew));
        // The tap is ignored while no listener is set, and the position is the one captured at
        // bind time.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRvItemClickListener!=null) {
                    mOnRvItemClickListener.onItemClick(position, data);
                }
            }
        });
    }
}
