/*
 * Binds member rows with a name, a role label taken from ck_role and an image, and shows at most
 * four rows.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceIntroBean;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterLMUsers extends MySimpleRvAdapter<SpaceIntroBean> {
    int itemWidth;

    @Override
    public int layoutId(int position) {
        return R.layout.item_fund_lm_users;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, SpaceIntroBean data) {
        // itemWidth is computed once, on the first bind: the screen width minus five 10dp margins,
        // divided by three. On a screen 1080px wide at 3x density this is (1080 - 150) / 3 = 310.
        if (itemWidth == 0) {
            Context context = holder.getmConvertView().getContext();
            int margins = Utils.dp2px(context, 10);
            itemWidth = (context.getResources().getDisplayMetrics().widthPixels - margins * 5) / 3;
        }
        holder.setText(R.id.tv_name, data.ck_name);
        // Only ck_role 1 and 2 set a label. Other values leave whatever text the layout or a
        // recycled row already holds.
        if (1 == data.ck_role) {
            holder.setText(R.id.tv_company, "理事单位");
        } else if (2 == data.ck_role) {
            holder.setText(R.id.tv_company, "公员单位");
        }
        ImageView user_photo = (ImageView) holder.getView(R.id.user_photo);

        ImageLoader.getInstance().displayImage(data.ck_imgs, user_photo, Utils.getPicOption());
    }

    @Override
    public int getItemCount() {
        return Math.min(lists == null ? 0 : lists.size(), 4);
    }
}
