/*
 * Binds e-book entries into a RecyclerView: each row uses item_ebook_hot, shows the book's title
 * and loads its cover with the e-book image options from Utils.
 */
package com.example.aerospace.adapter;

import com.example.aerospace.R;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.utils.Utils;

public class AdapterEbook extends MySimpleRvAdapter<ESchoolBook> {

    @Override
    public void handleData(MyRvViewHolder holder, int position, ESchoolBook data) {

        holder.setText(R.id.tv_ebook_name, data.ebookTitle);

        holder.setImageUri(R.id.iv_ebook_cover, data.ebookCover, Utils.getEbookOption());
    }

    @Override
    public int layoutId(int position) {
        return R.layout.item_ebook_hot;
    }
}
