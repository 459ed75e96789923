/*
 * Binds MemberWelfareDetail items into the same card layout as the home welfare grid. It uses the
 * same half-width sizing and square picture, but it always hides the arrow and always shows the
 * points and stock line. Fields are read directly from the bean rather than through getters.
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
import com.example.aerospace.bean.MemberWelfareDetail;
import com.example.aerospace.utils.Utils;

public class AdapterMemberWelfareList extends MySimpleRvAdapter<MemberWelfareDetail> {
    private int width = 0;
    @Override
    public void handleData(MyRvViewHolder holder, int position, final MemberWelfareDetail position_data) {
        // 设置图片
        if (width == 0) {
            DisplayMetrics dm = holder.getmConvertView().getContext().getResources().getDisplayMetrics();
            // A 720-pixel screen gives (720 - 54) / 2 = 333 pixels; the result is cached in width,
            // so display metrics are read only on the first bind.
            int screenWidth = dm.widthPixels - 54;
            width = screenWidth / 2;
        }
        CardView cardView = ((CardView)holder.getView(R.id.cd_view));
        cardView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
        // Matching the picture height to the card width keeps the image square.
        holder.getView(R.id.iv_pic).setLayoutParams(paramsImage);
        holder.setImageUri(R.id.iv_pic, position_data.welfare_smallimg, Utils.getPicOption());
        holder.setText(R.id.tv_name, position_data.welfare_name);

        TextView tv_account = (TextView) holder.getView(R.id.tv_count);
        ImageView iv_next = (ImageView) holder.getView(R.id.iv_next);
        iv_next.setColorFilter(holder.getmConvertView().getContext().getResources().getColor(R.color.colorPrimary));
        // Hidden on every bind, so rows in this list never show the arrow that the shared layout
        // provides.
        iv_next.setVisibility(View.GONE);

        // The text is the points label and score, two spaces, then the stock label and count, e.g.
        // 积分120  库存5.
        tv_account.setText("积分"+position_data.welfare_score+"  库存"+position_data.welfare_count);

    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_member_welfare_home;
    }
}
