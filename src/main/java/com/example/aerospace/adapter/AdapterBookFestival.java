/*
 * Binds e-book items into item_fragment_book_festival rows, showing like count, title and a cover
 * whose height is derived from the screen width.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.utils.Utils;

public class AdapterBookFestival extends MySimpleRvAdapter<ESchoolBook> {

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_fragment_book_festival;
    }

    int itemWidth;

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final ESchoolBook data) {
        // Computed once on the first bind and then cached: screen width minus Utils.dp2px(context,
        // 60), split in three, so a 1080-pixel screen with a 180-pixel result gives 300.
        if (itemWidth == 0) {
            Context context = holder.getmConvertView().getContext();
            itemWidth = (context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 60)) / 3;
        }

        holder.setText(R.id.tv_like_num, data.likeCount + "");
        holder.setText(R.id.tv_ebook_name, data.ebookTitle);
        ImageView iv_ebook_cover = holder.getView(R.id.iv_ebook_cover);
        ViewGroup.LayoutParams params = iv_ebook_cover.getLayoutParams();
        // Cover height is the width times 65/50, so a width of 300 gives 390.
        params.height = itemWidth * 65 / 50;
        iv_ebook_cover.setLayoutParams(params);
        holder.setImageUri(R.id.iv_ebook_cover, data.ebookCover, Utils.getEbookOption());
    }
}
