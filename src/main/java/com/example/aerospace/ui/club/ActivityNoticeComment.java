/*
 * Lists the comments for one item, chosen by the id and commentType extras, and lets the user post
 * a new one. The base refresh activity pages through selectcomment using getParams and getUrl, and
 * getUrl also sets a cache key for each page and item. Rows show emoji text through SmileUtils.
 * Sending posts to addcomment; isSubmitComment allows only one request in flight, and a success
 * clears the input and calls onRefresh to reload the list.
 */
package com.example.aerospace.ui.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.WebComment;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.EmojiUtils;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_circle_comment)
public class ActivityNoticeComment
        extends ActivityBaseRefresh<WebComment>
{
    @ViewInject(R.id.et_sendmessage)
    EditText et_sendmessage;
    @ViewInject(R.id.ll_facechoose)
    private View ll_facechoose;
    /**
     * True while an addcomment request is running; every callback path resets it.
     */
    private boolean isSubmitComment = false;
    private int id;
    private int commentType;

    @Override
    protected void changeSomething() {
        setToolbar_title("评论");
        // A missing bundle throws here; a missing key makes getInt return 0.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        commentType = bundle.getInt("commentType");

        // Connects the emoji pager to the input field so chosen faces are inserted into it.
        new EmojiUtils(et_sendmessage, this).initEmoji(((ViewPager) findViewById(R.id.vp_contains)));

        adapter = new MySimpleRvAdapter<WebComment>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_web_comment;
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, WebComment item) {
                holder.setImageUri(R.id.iv_head, item.getUserPhoto(), Utils.getHeaderOption());
                holder.setText(R.id.tv_name, item.getUserName());
                holder.setText(R.id.tv_comment_content, SmileUtils.getSmiledText(context, item.getComment()));
                // If formatting the date fails, the date view keeps its previous text instead of
                // the row failing.
                try {
                    holder.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getCreateDate())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected Class<WebComment> getParseClass() {
        return WebComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // These two values choose whose comments are listed; sendComment posts the same pair.
        params.addBodyParameter("infoId", id + "");
        params.addBodyParameter("infoType", commentType + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/comment/selectcomment";
        // The key combines the url, page number, page size, id and type. For example, page 2, size
        // 10, id 7, type 3 gives url + "_2_10_7_3", so each page of each item gets its own key.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + id + "_" + commentType;
        return url;
    }

    @Event({R.id.btn_face, R.id.btn_send})
    private void CommentClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                // The face button toggles the emoji panel.
                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else {
                    ll_facechoose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_send:
                // Sending always closes the emoji panel, even when the text is then rejected.
                ll_facechoose.setVisibility(View.GONE);
                String mess = et_sendmessage.getText().toString().trim();
                // Input made only of whitespace is empty after trim and is rejected.
                if (TextUtils.isEmpty(mess)) {
                    showToast("发表内容不能为空");
                    return;
                }
                sendComment(mess);
                break;
        }
    }

    private void sendComment(String mess) {
        // Taps made while a request is running are dropped.
        if (isSubmitComment) return;
        isSubmitComment = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", id + "");
        params.addBodyParameter("infoType", commentType + "");
        params.addBodyParameter("infoOwnerUserId", "0");
        params.addBodyParameter("comment", mess);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.i("发表评论结果==" + result);
                isSubmitComment = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A nonzero code shows the server's msg and keeps the typed text in the box.
                    if (jsonObject.getInt("code") != 0) {
                        showToast(jsonObject.getString("msg"));
                        return;
                    }

                    et_sendmessage.setText("");
                    showToast("评论成功！");
                    // Reloads the list so the new comment appears.
                    onRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("发表评论失败");
                isSubmitComment = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                isSubmitComment = false;
            }

            @Override
            public void onFinished() {
                // Final reset, run after success, error or cancel.
                isSubmitComment = false;
            }
        });
    }
}
