/*
 * Shows one book, passed in the Intent as eSchoolBook, above a paged list of its comments. The
 * base refresh class drives loading through the hooks here: changeSomething builds the adapter and
 * header, getParams and getUrl shape each request, and getParseClass names the item type. The book
 * shown in the header is also passed on with a tapped comment.
 */
package com.example.aerospace.ui.book;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.ESchoolComment;
import com.example.aerospace.ui.ActivityBaseRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * A book of the festival: its cover, author and summary above its comments; a comment opens
 * ActivityBookIntroComment.
 */
public class ActivityBookIntro extends ActivityBaseRefresh<ESchoolComment>
        implements MySimpleRvAdapter.OnRvItemClickListener<ESchoolComment> {

    ESchoolBook eSchoolBook;

    @Override
    protected void changeSomething() {
        // The Intent must carry eSchoolBook; the toolbar, the header and every request read it, so
        // without it the screen cannot start.
        eSchoolBook = (ESchoolBook) getIntent().getSerializableExtra("eSchoolBook");
        setToolbar_title(eSchoolBook.ebookTitle);
        adapter = new MySimpleRvAdapter<ESchoolComment>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, ESchoolComment comment) {
                holder.setImageUri(R.id.iv_header, comment.userPhoto);
                holder.setText(R.id.tv_name, comment.userName);
                holder.setText(R.id.tv_comment_content, comment.comment);
                // createDate is taken as milliseconds since the epoch and shown to the minute.
                holder.setText(R.id.tv_comment_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.createDate)));
                // The quote line in the shared comment layout stays hidden in this list.
                holder.setViewGone(R.id.tv_quote);
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_eschool_comment;
            }
        };
        adapter.setmOnRvItemClickListener(this);

        // Inflated against base_rv without attaching, so it gets the list's layout params; it is
        // then added as the adapter's header and filled once here.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_book_intro, base_rv, false);
        adapter.addHeader(headerView);
        MyRvViewHolder holder = MyRvViewHolder.get(base_rv, headerView);
        holder.setImageUri(R.id.iv_cover, eSchoolBook.ebookCover);
        holder.setText(R.id.tv_ebook_name, eSchoolBook.ebookTitle);
        holder.setText(R.id.tv_author, eSchoolBook.ebookAuthor);
        holder.setText(R.id.tv_intro, eSchoolBook.ebook_summary);
        holder.setText(R.id.tv_zan, eSchoolBook.likeCount + "");
    }

    @Override
    protected Class<ESchoolComment> getParseClass() {
        return ESchoolComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("infoId", eSchoolBook.id);
        // infoType '4' is the same type that ends the cache key in getUrl, so change both
        // together.
        params.addBodyParameter("infoType", "4");
        return params;
    }

    @Override
    public String getUrl() {
        // Called for each request, so the cache key follows the current page: page 1 of size 10
        // for book B gives url_1_10_B_4.
        String url = Http.HOST + "/comment/selectcomment";
        // The cache key includes the book, so one book's cached comments don't show for another.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + eSchoolBook.id + "_4";
        return url;
    }

    @Override
    public void onItemClick(int position, ESchoolComment comment) {
        startActivity(new Intent(this, ActivityBookIntroComment.class)
                .putExtra("eSchoolBook", eSchoolBook).putExtra("comment", comment));
    }
}
