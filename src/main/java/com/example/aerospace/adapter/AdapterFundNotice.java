/*
 * Binds notice rows with an image, a bracketed kind prefix, the title and a formatted date. Row
 * taps go to the item click listener, and the list shows at most three rows.
 */
package com.example.aerospace.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.NoticeManageModel;
import com.example.aerospace.utils.Utils;

public class AdapterFundNotice extends MySimpleRvAdapter<NoticeManageModel> {
    @Override
    public int layoutId(int position) {
        return R.layout.item_fund_notice;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final NoticeManageModel data) {
        TextView tv_title = holder.getView(R.id.tv_title);
        holder.setPicUri(R.id.iv_notice_pic, data.exerciseImage);
        // exerciseType 4, 5, 6, 8 or 22 gets the notice prefix. Any other value, including 0, gets
        // the activity prefix.
        if (data.exerciseType == 4 || data.exerciseType == 5 || data.exerciseType == 6 || data.exerciseType == 8 || data.exerciseType == 22) {
            tv_title.setText("[通知]" + data.exerciseTitle);
        } else {
            tv_title.setText("[活动]" + data.exerciseTitle);
        }
        holder.setText(R.id.tv_date, Utils.getDate(data.createDate));
        // The listener is replaced on every bind so it carries this row's position and item. If no
        // listener is set, taps do nothing.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; longer lists show only their first three items.
        return Math.min(lists == null ? 0 : lists.size(), 3);
    }
}
