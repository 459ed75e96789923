/*
 * Binds fund rows with a name, a union name and an image loaded from ck_imgs, and shows at most
 * four rows.
 */
package com.example.aerospace.adapter;

import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceIntroBean;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterFund extends MySimpleRvAdapter<SpaceIntroBean> {
    int itemWidth;

    @Override
    public int layoutId(int position) {
        return R.layout.item_fund_money;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, SpaceIntroBean data) {
        holder.setText(R.id.tv_name, data.ck_name);
        holder.setText(R.id.tv_company, data.ck_unionName);
        ImageView iv_star_club = holder.getView(R.id.iv_star_club);
        ImageLoader.getInstance().displayImage(data.ck_imgs, iv_star_club, Utils.getPicOption());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing. Longer lists are cut to their first four
        // items, so 7 items show 4.
        return Math.min(lists == null ? 0 : lists.size(), 4);
    }
}
