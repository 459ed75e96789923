/*
 * Binds StarClub items as grid cards in item_star_club, showing the name, a picture loaded by
 * Universal Image Loader and a star-level icon for levels 1 to 4. The picture height comes from a
 * card width that is computed from the screen width once per adapter and cached in itemWidth.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarClub;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterStarClub extends MySimpleRvAdapter<StarClub> {

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_club;
    }

    int itemWidth;

    @Override
    public void handleData(MyRvViewHolder holder, int position, StarClub data) {
        // Worked out on the first bind as three columns with five 10dp paddings removed. If dp2px
        // returns 30 on a 1080px screen, itemWidth = (1080 - 150) / 3 = 310, and the picture
        // height is 310 * 81 / 112 = 224 after integer division.
        if (itemWidth == 0) {
            Context context = holder.getmConvertView().getContext();
            int padding = Utils.dp2px(context, 10);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            itemWidth = (screenWidth - padding * (3 + 2)) / 3;
        }
        holder.setText(R.id.tv_name, data.union_name);
        ImageView star = (ImageView) holder.getView(R.id.iv_star_level);
        ImageView clubPic = (ImageView) holder.getView(R.id.iv_star_club);
        ViewGroup.LayoutParams params = clubPic.getLayoutParams();
        // The picture's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) params;
        params1.height = itemWidth * 81 / 112;
        clubPic.setLayoutParams(params1);
        ImageLoader.getInstance().displayImage(data.union_image, clubPic, Utils.getPicOption());
        // A level outside 1 to 4 leaves the star image as it is.
        switch (data.union_starlevel) {
            case 1:
                star.setImageResource(R.mipmap.icon_star1);
                break;
            case 2:
                star.setImageResource(R.mipmap.icon_star2);
                break;
            case 3:
                star.setImageResource(R.mipmap.icon_star3);
                break;
            case 4:
                star.setImageResource(R.mipmap.icon_star4);
                break;
        }
    }
}
