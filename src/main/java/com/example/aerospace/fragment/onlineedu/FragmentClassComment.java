/*
 * Lists the comments on one online class under a header. It lets the user post a new comment, with
 * emoji input, and like a comment. The class comes from the host activity's intent as a
 * ClassIntro. The base refresh hooks getUrl, getParams and getParseClass are overridden to page
 * the comments as ClassComment rows. A send posts and then reloads the list; a like posts, raises
 * the row's count in place and flags the row so its rebind plays a scale animation.
 */
package com.example.aerospace.fragment.onlineedu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ClassComment;
import com.example.aerospace.bean.ClassIntro;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.utils.EmojiUtils;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentClassComment extends FragmentBaseRefresh<ClassComment> {
    ClassIntro data;
    @ViewInject(R.id.et_comment)
    public EditText et_comment;
    @ViewInject(R.id.layout_face)
    public View layout_face;
    @ViewInject(R.id.vp_emoji)
    public ViewPager vp_emoji;

    @Override
    public void changeSomething() {
        // getParams, getUrl and sendComment all read data, so the intent must carry a ClassIntro
        // under "data".
        data = (ClassIntro) getActivity().getIntent().getSerializableExtra("data");
        base_rv.setBackgroundResource(R.color.white);
        // Replaces the base list's spacing with a SpaceItemDecoration(1) that has a left inset
        // from class_comment_inset_line.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(1).setLeft_insert(getResources().getDimensionPixelSize(R.dimen.class_comment_inset_line)));
        adapter = new MySimpleRvAdapter<ClassComment>() {
            @Override
            public int layoutId(int type) {
                return R.layout.item_class_comment;
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, final ClassComment data) {
                // Here data is the row's ClassComment, which shadows the fragment's ClassIntro
                // field. The comment text goes through SmileUtils, and the time goes through
                // Utils.getShowTime.
                holder.setText(R.id.tv_userName, data.getUserName());
                holder.setText(R.id.tv_comment, SmileUtils.getSmiledText(getActivity(), data.getComment()));
                holder.setText(R.id.tv_comment_time, Utils.getShowTime(data.getCreateDate()));
                holder.setText(R.id.tv_reply_count, "" + data.getComCount());
                holder.setText(R.id.tv_zan_count, "" + data.getLike_count());
                holder.setImageUri(R.id.iv_head, data.getUserPhoto());
                holder.getView(R.id.layout_zan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendZan(data, position);
                    }
                });
                holder.getView(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("reply");
                    }
                });
                // A successful like sets the anim flag, and it is cleared here before animating.
                // The pop therefore plays once, on the rebind that notifyItemChanged causes, and
                // not on later binds.
                if (data.anim) {
                    data.anim = false;
                    startScale(holder.getView(R.id.iv_zan));
                }
            }
        };
        // Headers sit ahead of the data rows, which is why row updates add headViews.size() to the
        // data position.
        adapter.addHeader(LayoutInflater.from(getActivity()).inflate(R.layout.head_class_comment, base_rv, false));
        EmojiUtils emojiUtils = new EmojiUtils(et_comment, getActivity());
        emojiUtils.initEmoji(vp_emoji);
    }

    private void startScale(View view) {
        // Grows the view to 1.3 times its size around its centre over 300 ms. Since fillAfter is
        // not set, it returns to normal size afterwards. A 40 px wide icon pivots at x 20.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, view.getWidth() / 2, view.getHeight() / 2);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    public Class<ClassComment> getParseClass() {
        return ClassComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Both infoType and intoType are sent as 601, the same type used when posting comments and
        // likes.
        params.addBodyParameter("infoId", data.getId() + "");
        params.addBodyParameter("infoType", "601");
        params.addBodyParameter("intoType", "601");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getCommentByClassId;
        // The cache key includes the class, so one class's cached comments don't show for another.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + data.getId();
        return url;
    }

    @Event({R.id.btn_face, R.id.btn_send})
    private void commentClick(View v) {
        Utils.hiddenInputMethod(getActivity(), et_comment);
        switch (v.getId()) {
            case R.id.btn_send:
                layout_face.setVisibility(View.GONE);
                String content = et_comment.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a toast before any
                // request is made. By then the emoji panel is already hidden.
                if (TextUtils.isEmpty(content)) {
                    showToast("发表内容不能为空");
                    return;
                }
                sendComment(content);
                break;
            case R.id.btn_face:
                if (layout_face.getVisibility() == View.VISIBLE) {
                    layout_face.setVisibility(View.GONE);
                } else {
                    layout_face.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private boolean isSending;

    private void sendComment(String content) {
        // isSending drops repeat taps until onFinished clears it. onFinished runs after both
        // success and failure, so a failed post doesn't block later ones.
        if (isSending) {
            return;
        }
        isSending = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("comment", content);
        params.addBodyParameter("infoOwnerUserId", "" + data.getCreateUserID());
        params.addBodyParameter("infoType", "601");
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void onFinished() {
                super.onFinished();
                isSending = false;
            }

            @Override
            public void handData(String result) {
                showToast("评论成功");
                et_comment.setText("");
                // The input box is cleared and the list is reloaded so that the new comment
                // appears from the server.
                onRefresh();
            }
        });
    }

    private boolean isZan;

    private void sendZan(final ClassComment data, final int position) {
        // isZan is one flag shared by every row. While any like is in flight, taps on all rows are
        // ignored until onFinished clears it.
        if (isZan) {
            return;
        }
        isZan = true;
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addTblLike");
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("infoType", "601");
        params.addBodyParameter("infoOwnerUserId", "" + data.getUserId());
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void onFinished() {
                super.onFinished();
                isZan = false;
            }

            @Override
            public void handData(String result) {
                showToast("点赞成功");
                try {
                    // position was captured when the row was bound. The count is raised by one
                    // locally instead of reloading, and any error in this update is caught and
                    // printed.
                    adapter.getItem(position).setLike_count(adapter.getItem(position).getLike_count() + 1);
                    adapter.getItem(position).anim = true;
                    // Adding the header count turns the data position into the adapter position,
                    // so row 2 under one header is item 3.
                    adapter.notifyItemChanged(position + adapter.headViews.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_class_comment;
    }
}
