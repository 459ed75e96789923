/*
 * Binds SpaceInnovateSum projects into list rows showing the project name, the union name and the
 * first picture. Row taps are forwarded to a caller-supplied actionClick callback. The callback is
 * optional: set it with setaClick, and taps are ignored while it is null.
 */
package com.example.aerospace.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterProjectList extends MySimpleRvAdapter<SpaceInnovateSum> {
    public actionClick aClick;

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final SpaceInnovateSum data) {
        holder.setText(R.id.tv_project_name,data.ck_name);
        holder.setText(R.id.tv_project_user_name,data.ck_unionName);
        ImageView iv = (ImageView) holder.getView(R.id.iv_notice_pic);
        // ck_imgs holds image addresses joined by semicolons, and only the first is shown, so
        // "a.jpg;b.jpg" loads a.jpg; an empty or null field skips the load.
        if (!TextUtils.isEmpty(data.ck_imgs)) {
            String[] imgs = data.ck_imgs.split(";");
            if (imgs != null && imgs.length > 0){
               ImageLoader.getInstance().displayImage(imgs[0],iv,Utils.getPicOption());
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on the item_project_list view reach the callback.
                if (v.getId() == R.id.item_project_list) {
                    if (aClick != null)
                        aClick.teamClick(position,data.id);
                }
            }
        };

        // position and data are captured at bind time, so the callback receives the values the row
        // had when it was last bound.
        holder.getView(R.id.item_project_list).setOnClickListener(onClickListener);
    }

    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_innovate_project_list;
    }

    /**
     * Implemented by the hosting screen to receive the tapped row's position and the project's id.
     */
    public interface actionClick {
        void teamClick(int position,String id);
    }
}
