/*
 * Binds MemberWelfareHome items into a two-column grid of cards, each showing a name and a
 * picture. Each card is sized to half the usable screen width with a square picture. It then shows
 * either a title with an arrow or a points-and-stock line, depending on the item type. The width
 * is computed once, from the first bound holder, and reused for every later row.
 */
package com.example.aerospace.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.example.aerospace.R;
import com.example.aerospace.bean.MemberWelfareHome;
import com.example.aerospace.utils.Utils;

public class AdapterMemberWelfare extends MySimpleRvAdapter<MemberWelfareHome> {
    private int width = 0;
    @Override
    public void handleData(MyRvViewHolder holder, int position, final MemberWelfareHome position_data) {
        // 设置图片
        if (width == 0) {
            DisplayMetrics dm = holder.getmConvertView().getContext().getResources().getDisplayMetrics();
            // Subtracts 54 pixels of spacing before halving; a 1080-pixel-wide screen gives (1080
            // - 54) / 2 = 513 pixels per card.
            int screenWidth = dm.widthPixels - 54;
            width = screenWidth / 2;
        }
        CardView cardView = ((CardView)holder.getView(R.id.cd_view));
        // These LinearLayout params replace the card's params from the layout file, fixing its
        // width to the cached value while its height wraps the content.
        cardView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Making the height equal the width keeps the picture square, for example 513 by 513.
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
        holder.getView(R.id.iv_pic).setLayoutParams(paramsImage);
        holder.setImageUri(R.id.iv_pic, position_data.getW_img2(), Utils.getPicOption());
        holder.setText(R.id.tv_name, position_data.getW_name());

        TextView tv_account = (TextView) holder.getView(R.id.tv_count);
        ImageView iv_next = (ImageView) holder.getView(R.id.iv_next);
        iv_next.setColorFilter(holder.getmConvertView().getContext().getResources().getColor(R.color.colorPrimary));
        // Type 0 shows the arrow and the item's title; type 1 hides the arrow and shows the points
        // and stock figures instead.
        if (position_data.getType() == 0) {
            iv_next.setVisibility(View.VISIBLE);
            tv_account.setText(position_data.getW_title());

        } else if (position_data.getType() == 1) {
            iv_next.setVisibility(View.GONE);
            tv_account.setText("积分"+position_data.getW_score()+"  库存"+position_data.getW_count());
        }
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_member_welfare_home;
    }
}
