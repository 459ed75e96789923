/*
 * Binds the list of teams the user joined. Each row shows the team name, a subtitle that depends
 * on the group code given to the constructor, and the first image in ck_imgs as the logo. Taps on
 * the row container are reported through actionClick with the position and the team id.
 */
package com.example.aerospace.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我加入的团队列表
 */
public class AdapterMakerMine extends MySimpleRvAdapter<SpaceInnovateSum> {

    /**
     * data 不同类型
     * <p>
     * type 32 空间
     * type 111 飞友队
     * type 9 开心队
     */
    String datas;
    /**
     * types must be non-null, because it is compared with equals on every bind.
     */
    public AdapterMakerMine(String types){
        this.datas = types;
    }
    @Override
    public void handleData(MyRvViewHolder holder, int position, final SpaceInnovateSum data) {
        holder.setText(R.id.tv_team_name, data.ck_name);
        ImageView iv_team_logo = holder.getView(R.id.iv_team_logo);
        //ck_role
        if (datas.equals("32")){
            if (1 == data.ck_role) {
                holder.setText(R.id.tv_team_intro, "理事单位");
            } else if (2 == data.ck_role) {
                holder.setText(R.id.tv_team_intro, "公员单位");
            }
        }else if (datas.equals("9")){
            holder.setText(R.id.tv_team_intro, data.ck_theme);
        }

        // ck_imgs 为以分号分隔的多张图片地址，取第一张作为logo
        if (!TextUtils.isEmpty(data.ck_imgs)) {
            // With "a.png;b.png" the logo is a.png. A string made only of separators, such as ";",
            // splits to an empty array, and the length check then skips the load.
            String[] urls = data.ck_imgs.split(";");
            if (urls != null && urls.length > 0)
                ImageLoader.getInstance().displayImage(urls[0], iv_team_logo, Utils.getPicOption());
        }
        // The listener reads aClick when the tap happens and passes the team's id field. If no
        // callback is set, the tap does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.all_maker_mine:
                        if (null != aClick) {
                            //意思就是  说当前点击的spaceid
                            aClick.teamClick(position, data.id);
                        }

                        break;
                }
            }
        };
        holder.getView(R.id.all_maker_mine).setOnClickListener(listener);
    }


    public interface actionClick {
        void teamClick(int position, String id);
    }

    public actionClick aClick;

    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }

    @Override
    public int layoutId(int position) {
        return R.layout.item_maker_mine;
    }

}
