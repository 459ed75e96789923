/*
 * Binds a list of ESchoolComment records to list rows. Each row shows an avatar loaded through the
 * Universal Image Loader, the commenter's name, the comment text and its creation time. setLists
 * swaps in a new list and asks for a redraw. getView reuses inflated rows through a holder whose
 * views xUtils fills from annotations, and always hides the quote view.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.bean.ESchoolComment;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EschoolCommentAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setLists is called. setLists stores the caller's
     * list itself, and a null list also counts as 0 rows.
     */
    ArrayList<ESchoolComment> lists = new ArrayList<>();
    private Context context;


    public EschoolCommentAdapter(Context context) {
        this.context = context;
    }

    public void setLists(ArrayList<ESchoolComment> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public ESchoolComment getItem(int position) {
        // The list view asks only for positions below getCount, so position is within lists.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EschoolCommentHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false builds the layout params from the parent without
            // attaching the row, which the list view attaches itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_eschool_comment, parent, false);
            holder = new EschoolCommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder set as its tag when it was inflated, so view
            // injection runs once per row.
            holder = (EschoolCommentHolder) convertView.getTag();
        }
        ESchoolComment comment = getItem(position);
        // 头像
        ImageLoader.getInstance().displayImage(comment.userPhoto, holder.iv_header,
                Utils.getHeadOption());
        // 名字
        holder.tv_name.setText(comment.userName);
        // 内容
        holder.tv_comment_content.setText(comment.comment);
        // 日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // createDate is read as milliseconds since the epoch and formatted in the device time
        // zone. For example, 0 shows as "1970-01-01 08:00" at UTC+8.
        Date d1 = new Date(comment.createDate);
        String t1 = sdf.format(d1);
        holder.tv_comment_date.setText(t1);
        // 引用部分的层
        holder.tv_quote.setVisibility(View.GONE);

        return convertView;
    }

    public class EschoolCommentHolder {
        @ViewInject(R.id.iv_header)
        ImageView iv_header;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_comment_content)
        TextView tv_comment_content;
        @ViewInject(R.id.tv_comment_date)
        TextView tv_comment_date;
        @ViewInject(R.id.tv_quote)
        TextView tv_quote;

        public EschoolCommentHolder(View view) {
            // Fills each @ViewInject field with the view of that id found under view.
            x.view().inject(this, view);
        }
    }

}
