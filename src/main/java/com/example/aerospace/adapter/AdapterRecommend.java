/*
 * Binds RecommendItem entries into rows showing the title, the module type and a picture. A tap
 * opens the matching detail screen by handing the item to Util.goModelDetail. The Context passed
 * to the constructor is kept in a public field.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.RecommendItem;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;

public class AdapterRecommend extends MySimpleRvAdapter<RecommendItem> {

    public Context context;

    public AdapterRecommend(Context context) {
        this.context = context;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final RecommendItem data) {
        holder.setText(R.id.tv_name,data.getElec_title());
        // The module name is shown after a type label.
        holder.setText(R.id.tv_browser,"类型:"+data.getModular_name());
        holder.setImageUri(R.id.iv_inner_pic,data.getElec_img(),Utils.getPicOption());
        // The listener is replaced on each bind, so a tap opens the item currently in the row; the
        // Context used comes from the clicked view, not the stored field.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.goModelDetail(data,v.getContext());
            }
        });
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_recommand;
    }
}
