/*
 * Shows one book comment as a header above a paged list of that book's comments, and lets the user
 * post a new comment. changeSomething builds the row adapter, reads the book and the header
 * comment from the launching Intent, and then inflates the header. getUrl and getParams give the
 * address, cache key and body for each page request, and rows are parsed as ESchoolComment.
 * Posting goes to a separate endpoint and, on success, calls onRefresh to reload the list. Each
 * request has a boolean flag, so a repeated tap cannot send a second copy while one is still in
 * flight.
 */
package com.example.aerospace.ui.book;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.ESchoolComment;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;
import com.sage.imagechooser.FragmentDiaOkCancel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_book_intro)
public class ActivityBookIntroComment extends ActivityBaseRefresh<ESchoolComment> {
    @ViewInject(R.id.et_send)
    EditText et_send;

    /**
     * Holder wrapped around the header view in initHeader; it is null until then, and httpZan
     * writes the like and dislike counts into it.
     */
    MyRvViewHolder holder;
    /**
     * Book whose comments are listed, read from the "eSchoolBook" extra; its id goes into every
     * request and into the cache key.
     */
    ESchoolBook eschoolBook;

    @Override
    protected void changeSomething() {
        setToolbar_title("comment");
        adapter = new MySimpleRvAdapter<ESchoolComment>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, final ESchoolComment comment) {
                holder.setImageUri(R.id.iv_header, comment.userPhoto);
                holder.setText(R.id.tv_name, comment.userName);
                holder.setText(R.id.tv_comment_content, comment.comment);
                holder.setText(R.id.tv_comment_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.createDate)));
                holder.setViewGone(R.id.tv_quote);
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(comment.comment);
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_eschool_comment;
            }

        };
        // Both extras must be read before initHeader, which dereferences comment. A launch without
        // a "comment" extra fails there with a NullPointerException.
        eschoolBook = (ESchoolBook) getIntent().getSerializableExtra("eSchoolBook");
        comment = (ESchoolComment) getIntent().getSerializableExtra("comment");
        initHeader();
    }

    @Override
    protected Class<ESchoolComment> getParseClass() {
        return ESchoolComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("infoId", eschoolBook.id);
        // The same "4" is sent by sendComment and repeated as the "_4" suffix of the cache key, so
        // all three must change together.
        params.addBodyParameter("infoType", "4");
        return params;
    }

    @Override
    public String getUrl() {
        // Example: pageNum 2, pageSize 10 and book id 35 give the key
        // ".../comment/selectcomment_2_10_35_4".
        String url = Http.HOST + "/comment/selectcomment";
        // The cache key includes the book, so one book's cached comments don't show for another.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + eschoolBook.id + "_4";
        return url;
    }

    /**
     * Comment shown in the header, from the "comment" extra; sendComment's String parameter of the
     * same name shadows it.
     */
    ESchoolComment comment;

    private void initHeader() {
        // Passing base_rv as the parent with attachToRoot false gives the view the right layout
        // params without adding it; the adapter places it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_book_intro_coment, base_rv, false);
        adapter.addHeader(headerView);

        // Reuses the row holder helpers so header fields are set by id, the same way as list rows.
        holder = MyRvViewHolder.get(base_rv, headerView);
        holder.setImageUri(R.id.iv_header, comment.userPhoto);
        holder.setText(R.id.tv_name, comment.userName);
        holder.setText(R.id.tv_comment_content, comment.comment);
        holder.setText(R.id.tv_comment_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.createDate)));
        // Only the delete label gets a click listener in the header.
        holder.setOnClickListener(headListener, R.id.tv_delete);
    }

    private View.OnClickListener headListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_delete:
                    // Confirmation dialog shown under the tag "deleteComment"; its listener shows
                    // a toast and then calls deleteComment.
                    FragmentDiaOkCancel.create("你确定要删除该条评论吗？", "").setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("delete");
                            deleteComment();
                        }
                    }).show(getSupportFragmentManager(), "deleteComment");
                    break;
            }
        }
    };

    /**
     * xUtils binds this to the send button. The keyboard is hidden first, and input that is empty
     * after trimming is rejected with a toast instead of being posted.
     */
    @Event({R.id.btn_send})
    private void bookIntroClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                Utils.hiddenInputMethod(this, et_send);
                String content = et_send.getText().toString().trim();
                if (!TextUtils.isEmpty(content))
                    sendComment(content);
                else
                    showToast("内容不能为空");
                break;

        }
    }


    /**
     * Set while a like or dislike request is in flight and cleared in onFinished, so later taps
     * work again after success or failure.
     */
    private boolean isZan = false;

    // type 6 likes the book, type 7 dislikes it
    private void httpZan(final int type) {
        if (isZan) return;
        isZan = true;
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addTblLike");
        params.addQueryStringParameter("infoId", eschoolBook.id);
        params.addQueryStringParameter("infoType", type + "");
        params.addQueryStringParameter("infoOwnerUserId", 0 + "");

        x.http().post(params, new DefaultCallBack(context) {
            @Override
            public void handData(String data) {
                if (type == 6) {
                    // The label shows the stored count plus one and leaves likeCount unchanged, so
                    // likeCount 5 displays "6"; isLike is set to 1.
                    holder.setText(R.id.tv_zan, (eschoolBook.likeCount + 1) + "");
                    eschoolBook.isLike = 1;
                    showToast("点个赞");
                } else if (type == 7) {
                    holder.setText(R.id.tv_cai, (eschoolBook.unLikeCount + 1) + "");
                    eschoolBook.isUnLike = 1;
                    showToast("踩一脚");
                }
            }

            @Override
            public void onFinished() {
                isZan = false;
            }
        });
    }


    /**
     * Blocks a second send until onFinished clears it, so a double tap on send posts only once.
     */
    private boolean isSubmitComment = false;

    private void sendComment(String comment) {
        if (isSubmitComment) return;
        isSubmitComment = true;

        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", eschoolBook.id);
        params.addBodyParameter("infoType", "4");
        params.addBodyParameter("infoOwnerUserId", 0 + "");
        params.addBodyParameter("comment", comment);

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                // Clears the input, then onRefresh reloads the list so the new comment appears.
                et_send.setText("");
                showToast("评论成功！");
                onRefresh();
            }

            @Override
            public void onFinished() {
                isSubmitComment = false;
            }
        });
    }


    private void deleteComment() {

    }
}
