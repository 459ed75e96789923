/*
 * Shows one employee-life post, taken from the "data" extra, as a header above a paged list of its
 * comments. The header also has a "hot" slot holding the first loaded comment. The refresh base
 * class fetches pages using getUrl and getParams, then calls listChange, which updates the empty
 * label and the hot slot. sendComment posts the typed text, and a successful post calls onRefresh
 * to reload the list. The emoji panel and the send box share et_sendmessage.
 */
package com.example.aerospace.ui.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterEmployeLife;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EmployeLifeComment;
import com.example.aerospace.bean.EmployeLifeContent;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.EmojiUtils;
import com.example.aerospace.utils.SmileUtils;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_life_comment)
public class ActivityLifeComment extends ActivityBaseRefresh<EmployeLifeComment> {

    @ViewInject(R.id.et_sendmessage)
    private EditText et_sendmessage;
    @ViewInject(R.id.ll_facechoose)
    private View ll_facechoose;

    /**
     * Set while a comment post is in flight so further send taps are ignored; cleared in
     * onFinished.
     */
    private boolean isSending;
    /**
     * Header adapter that is given at most one comment, the first of the loaded list.
     */
    private MySimpleRvAdapter<EmployeLifeComment> adapter_hot;
    private View tv_no_comment;
    public EmployeLifeContent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar flag is set before the super call.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void changeSomething() {
        setToolbar_title("视频详情");
        // Removing the list's item spacing and using a white background makes the comments sit
        // flush under the header.
        base_rv.setBackgroundResource(R.color.white);
        base_rv.removeItemDecoration(spaceItemDecoration);
        data = (EmployeLifeContent) getIntent().getSerializableExtra("data");
        // Without a post there is nothing to show, so the screen closes before the header or
        // adapter is built.
        if (data == null) {
            finish();
            return;
        }
        {
            View headView = LayoutInflater.from(this).inflate(R.layout.head_life_comment, base_rv, false);
            RecyclerView rv_circle_comment_head = headView.findViewById(R.id.rv_circle_comment_head);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            rv_circle_comment_head.setLayoutManager(layoutManager1);
            ArrayList<EmployeLifeContent> lists1 = new ArrayList<>();
            lists1.add(data);
            // The post is shown through the same adapter type as the life feed, fed a one-item
            // list.
            AdapterEmployeLife adapter1 = new AdapterEmployeLife(false, this, layoutManager1, false, true);
            rv_circle_comment_head.setAdapter(adapter1);
            adapter1.setLists(lists1);
            RecyclerView rv_hot_comment = headView.findViewById(R.id.rv_hot_comment);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_hot_comment.setLayoutManager(layoutManager);
            rv_hot_comment.setAdapter(adapter_hot = new AdapterLifeComment());
            // Wires the emoji pager so picked emoji are inserted into the message box.
            new EmojiUtils(et_sendmessage, this).initEmoji((ViewPager) findViewById(R.id.vp_contains));

            // The main adapter carries the header view, so loaded comments appear below the post
            // and hot slot.
            adapter = new AdapterLifeComment();
            adapter.addHeader(headView);
            tv_no_comment = headView.findViewById(R.id.tv_no_comment);
        }
    }

    @Override
    public void listChange() {
        // The "no comment" label is visible only when the loaded list is empty. When comments
        // exist, e.g. five of them, the first one is copied into the hot slot.
        tv_no_comment.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        if (lists != null && lists.size() > 0) {
            ArrayList<EmployeLifeComment> lists1 = new ArrayList<>();
            lists1.add(lists.get(0));
            adapter_hot.setLists(lists1);
        }
    }

    @Override
    protected Class<EmployeLifeComment> getParseClass() {
        return EmployeLifeComment.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The server's infoType is mediaType plus one, e.g. mediaType 0 sends "1". The same offset
        // is used in getUrl and sendComment.
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("infoType", "" + (data.getMediaType() + 1));
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getMsgComment;
        // The cache key includes the item, the page number and size, so each item's page is cached on its own.
        baseRefreshCallback.cacheKey = url + "_" + data.getId() + "_" + (data.getMediaType() + 1) + "_" + pageNum + "_" + pageSize + "_27015_12";
        // The cache key is rebuilt on every call, so it follows the current pageNum.
        return url;
    }

    @Event({R.id.btn_face, R.id.btn_send})
    private void commentClick(View v) {
        // The soft keyboard is hidden for both buttons before either one acts.
        Utils.hiddenInputMethod(this, et_sendmessage);
        switch (v.getId()) {
            // Each tap flips the emoji panel between visible and gone.
            case R.id.btn_face: //显示或隐藏图标面板

                if (ll_facechoose.getVisibility() == View.VISIBLE) {
                    ll_facechoose.setVisibility(View.GONE);
                } else {
                    ll_facechoose.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_send:
                // The panel is closed even when the text is empty and nothing is sent.
                ll_facechoose.setVisibility(View.GONE);
                String content = et_sendmessage.getText().toString().trim();
                if (TextUtils.isEmpty(content)) showToast("发表内容不能为空");
                else {
                    sendComment(content);
                }
                break;
        }
    }

    /**
     * A second call while a post is in flight returns at once. The flag is reset in onFinished,
     * which xUtils calls after success, error or cancel. On success the input is cleared and the
     * list reloaded.
     */
    private void sendComment(final String content) {
        if (isSending) return;
        isSending = true;
        RequestParams params = Utils.getParams(Http.HOST + "/comment/addcomment");
        params.addBodyParameter("infoId", "" + data.getId());
        params.addBodyParameter("comment", content);
        // The post owner's user id is sent along with the comment.
        params.addBodyParameter("infoOwnerUserId", "" + data.getUserId());
        params.addBodyParameter("infoType", "" + (data.getMediaType() + 1));
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                showToast("发表评论成功");
                et_sendmessage.setText("");
                ActivityLifeComment.this.onRefresh();

            }

            @Override
            public void onFinished() {
                super.onFinished();
                isSending = false;
            }
        });
    }

    /**
     * Comment row adapter used for both the hot slot and the main list. setLists replaces the list
     * and notifies changes starting after any header views. For example, one header and three
     * comments notify three items from position 1.
     */
    public class AdapterLifeComment extends MySimpleRvAdapter<EmployeLifeComment> {
        @Override
        public void setLists(List<EmployeLifeComment> datas) {
            lists = datas;
            notifyItemRangeChanged(headViews.size(), datas.size());
        }

        @Override
        public void handleData(MyRvViewHolder holder, int position, EmployeLifeComment item) {
            holder.setText(R.id.tv_name, item.getUserName());
            // The creation date is passed through Utils.getShowTime before it is shown.
            holder.setText(R.id.tv_date, Utils.getShowTime(item.getCreateDate()));
            // The comment text goes through SmileUtils so smiley codes appear as images.
            holder.setText(R.id.tv_comment_content, SmileUtils.getSmiledText(ActivityLifeComment.this.context,
                    item.getComment()));
            holder.setImageUri(R.id.iv_head, item.getUserPhoto());
        }

        @Override
        public int layoutId(int viewType) {
            return R.layout.item_employe_life_comment;
        }
    }


}
