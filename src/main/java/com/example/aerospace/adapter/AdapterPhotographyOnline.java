/*
 * Binds ShootPerson items into online-photography album cards and wires two navigation paths.
 * Apart from the like count, which shows the row position, every text and image on the card is a
 * fixed value rather than data from the item. Tapping the avatar opens the person page, and
 * tapping elsewhere on the card opens the comment page; both carry the item as the "data" extra.
 */
package com.example.aerospace.adapter;

import android.content.Intent;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.ShootPerson;
import com.example.aerospace.ui.online_photography.ActivityShootComment;
import com.example.aerospace.ui.online_photography.ActivityShootPerson;

public class AdapterPhotographyOnline extends MySimpleRvAdapter<ShootPerson>{

    @Override
    public void handleData(MyRvViewHolder holder, int position, final ShootPerson data) {
        // Both images load from fixed web addresses, so every row shows the same pictures.
        holder.setImageUri(R.id.iv_first,"http://imgsrc.baidu.com/forum/pic/item/bba1cd11728b4710f49fb28ec3cec3fdfc03233b.jpg");
        holder.setImageUri(R.id.user_photo,"http://h.hiphotos.baidu.com/zhidao/pic/item/6d81800a19d8bc3ed69473cb848ba61ea8d34516.jpg");
        holder.setText(R.id.tv_pic_count,"7");
        holder.setText(R.id.tv_album_name, "大好河山--光与影");
        holder.setText(R.id.photographer_tv,"joke");
        holder.setText(R.id.tv_date,"10月20日");
        // The like count displays the adapter position, for example "0" for the first row.
        holder.setText(R.id.zan_tv,position+"");
        holder.setText(R.id.comment_tv,"33");
        holder.getView(R.id.user_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This putExtra call compiles only if ShootPerson is Serializable or Parcelable;
                // the target activity reads the item back under the key "data".
                v.getContext().startActivity(new Intent(v.getContext(), ActivityShootPerson.class).putExtra("data", data));
            }
        });
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so a tap always carries the item currently shown.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ActivityShootComment.class).putExtra("data", data));
            }
        });
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_online_photography;
    }
}
