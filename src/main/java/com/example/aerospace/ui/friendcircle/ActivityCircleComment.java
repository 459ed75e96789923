/*
 * Shows one circle post with its comment list and an input box for adding a comment. The base
 * refresh class drives paging; this class supplies the URL, cache key, request parameters and
 * parse type. It also builds a list adapter whose header shows the post through AdapterCircle and
 * a no-comment notice that listChange toggles. Sending is guarded against double submission, and
 * on success it returns the text as the result and closes.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterCircle;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CircleComment;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.EmojiUtils;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_circle_comment)
public class ActivityCircleComment extends ActivityBaseRefresh<CircleComment> {
    /**
     * The post being viewed, read from the Serializable "data" extra; the activity finishes when
     * the extra is missing.
     */
    CircleData data;
    @ViewInject(R.id.et_sendmessage)
    private EditText et_sendmessage;

    @ViewInject(R.id.ll_facechoose)
    private View ll_facechoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    private View tv_no_comment;

    @Override
    protected void changeSomething() {
        setToolbar_title("详情");

        // If the extra is missing, this returns before the adapter and tv_no_comment are created,
        // so the methods below rely on data being present.
        data = (CircleData) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
            return;
        }
        // The header is inflated against base_rv without being attached; its inner list holds only
        // this post, rendered by AdapterCircle with both flags false.
        View head = LayoutInflater.from(this).inflate(R.layout.head_circle_comment, base_rv, false);
        RecyclerView rv_head = head.findViewById(R.id.rv_circle_comment_head);
        rv_head.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<CircleData> datas = new ArrayList<>();
        datas.add(data);
        rv_head.setAdapter(new AdapterCircle(false, false, datas));

        new EmojiUtils(et_sendmessage, this).initEmoji((ViewPager) findViewById(R.id.vp_contains));  //初始化表情面板

        adapter = new MySimpleRvAdapter<CircleComment>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, CircleComment comment) {
                holder.setText(R.id.tv_privatechatdotcomment_name, comment.getUserName());
                holder.setText(R.id.tv_privatechatdotcomment_time, Utils.getDate(comment.getCreateDate()));
                holder.setText(R.id.tv_privatechatdotcomment_info, SmileUtils.getSmiledText(context, comment.getComment()));
                holder.setImageUri(R.id.iv_privatechatdotcomment_head, comment.getUserPhoto());
            }

            @Override
            public int layoutId(int position) {
                return R.layout.privatechatdotcommentlistxml;
            }
        };

        adapter.addHeader(head);
        // listChange uses this view, so it must be looked up before any list update arrives.
        tv_no_comment = head.findViewById(R.id.tv_no_comment);
    }

    @Override
    public void listChange() {
        // The notice shows only while the loaded comment list is empty.
        tv_no_comment.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    protected Class<CircleComment> getParseClass() {
        return CircleComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Both values come from the post; infoType uses getLastType, the same as in sendComment.
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("infoType", "" + (getLastType(data)));
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getMsgComment;
        // The cache key joins the URL, page number, page size, post id and mediaType + 1, so each
        // page of each post is cached separately. Example: page 2 of size 10 for post 5 with
        // mediaType 0 gives url_2_10_5_1.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + data.getId() + "_" + (data.getMediaType() + 1);
        return url;
    }

    @Event(value = {R.id.btn_face, R.id.btn_send}, type = View.OnClickListener.class)
    private void commentClick(View view) {
        // The keyboard is hidden for both buttons before the emoji panel is toggled or the comment
        // is sent.
        Utils.hiddenInputMethod(this, et_sendmessage);

        switch (view.getId()) {
            case R.id.btn_send:
                ll_facechoose.setVisibility(View.GONE);
                String s_publish = et_sendmessage.getText().toString().trim();
                // The input is trimmed first, so whitespace-only text counts as empty and is
                // refused with a toast.
                if (TextUtils.isEmpty(s_publish)) {
                    showToast("发表内容不能为空");
                    return;
                }
                sendComment(s_publish);
                break;
            case R.id.btn_face:
                if (ll_facechoose.getVisibility() == View.VISIBLE)
                    ll_facechoose.setVisibility(View.GONE);
                else
                    ll_facechoose.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * True while a comment request is in flight. onFinished clears it after success or failure,
     * which allows another attempt.
     */
    private boolean isSending;

    private void sendComment(final String content) {
        if (isSending) return;
        isSending = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("comment", content);
        params.addBodyParameter("infoOwnerUserId", "" + data.getUserId());
        params.addBodyParameter("infoType", "" + (getLastType(data)));

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                showToast("发表评论成功");
                et_sendmessage.setText("");
                setResult(RESULT_OK, new Intent().putExtra("publish", content));
                finish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                isSending = false;
            }
        });
    }

    /**
     * Maps media types 1, 2, 3 and 6 to info type 1, and any other type t to t + 1. Example:
     * mediaType 4 gives 5, mediaType 0 gives 1, and mediaType 2 gives 1.
     */
    private int getLastType(CircleData data) {
        int mediaType = data.getMediaType();
        if (mediaType == 1 || mediaType == 2 || mediaType == 3 || mediaType == 6)
            return 1;
        return data.getMediaType() + 1;
    }
}
