/*
 * Lists the current user's law consultations through the paged ActivityBaseRefresh base. A law
 * helper loads the consultations assigned to them; other users load their own. Each row can expand
 * to show replies, which are fetched when it is opened, and has a box for posting a reply. After a
 * reply is sent, the list is reloaded. State shared across rows: foucs holds the one expanded
 * position, isReplying stops a second post while one is in flight, and each model's tempReply
 * keeps its draft text while views are recycled.
 */
package com.example.aerospace.ui.laws;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterConsultReply;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ConsultReply;
import com.example.aerospace.bean.MyConsultModel;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawMyAsk extends ActivityBaseRefresh<MyConsultModel> {

    /**
     * Taken from the stored user info. It is sent as the list request's body parameter and is part
     * of the cache key.
     */
    private String lowHelperId;
    /**
     * True only when the stored flag is exactly "1". It picks the endpoint, the input hint, the
     * reply target and sendType.
     */
    boolean isLawHelper;
    /**
     * Adapter position of the expanded row, or -1 when none is expanded. Binding reads it, so a
     * recycled row shows the right expanded state.
     */
    private int foucs = -1;
    /**
     * Set while an addReply request is running, and cleared in that request's onFinished.
     */
    private boolean isReplying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_my);
        UserBean user = SpUtils.getUserInfo();
        isLawHelper = TextUtils.equals("1", user.isLowHelper);
        lowHelperId = user.lowHelperId;
        adapter = new MySimpleRvAdapter<MyConsultModel>() {
            @Override
            public void handleData(final MyRvViewHolder holder, final int position, final MyConsultModel data) {
                final EditText et_reply = (EditText) holder.getView(R.id.et_reply);
                if (isLawHelper)
                    et_reply.setHint(getString(R.string.laws_my_hint_reply));
                else
                    et_reply.setHint(getString(R.string.laws_my_hint_ask));
                // The tag holds the watcher from the previous bind. Removing it stops a recycled
                // EditText from still writing drafts into the model of the row it showed before.
                TextWatcher textWatcher = (TextWatcher) et_reply.getTag();
                if (textWatcher != null)
                    et_reply.removeTextChangedListener(textWatcher);
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the trimmed draft on the model, so it survives scrolling the row
                        // off screen.
                        data.tempReply = s.toString().trim();
                    }
                };
                et_reply.addTextChangedListener(textWatcher);
                et_reply.setTag(textWatcher);

                final View layout_reply = holder.getView(R.id.layout_reply);
                // Marks which consultation this row's reply list currently belongs to.
                holder.getView(R.id.lv_reply).setTag(data);
                // Only the row at foucs opens with its reply area visible and an upward arrow.
                if (foucs == position) {
                    layout_reply.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_top);
                } else {
                    layout_reply.setVisibility(View.GONE);
                    holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_bottom);
                }
                holder.setImageUri(R.id.iv_header, data.photo);
                // Restores the draft. The new watcher is already attached, so this also writes the
                // trimmed text back into data.tempReply.
                et_reply.setText(data.tempReply);
                holder.setText(R.id.mycon_name, data.name);
                holder.setText(R.id.mycon_content, data.advisoryContent);
                try {
                    // createDate is formatted as milliseconds in yyyy-MM-dd. A formatting failure
                    // is only logged.
                    holder.setText(R.id.mycon_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.createDate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.getView(R.id.layout_show).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding stores this position in foucs and requests the replies again
                        // each time. Collapsing resets foucs to -1.
                        if (layout_reply.getVisibility() == View.GONE) {
                            foucs = position;
                            layout_reply.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_top);
                            getReply(holder, data);
                        } else {
                            foucs = -1;
                            layout_reply.setVisibility(View.GONE);
                            holder.setImageResource(R.id.iv_expand, R.mipmap.arrow_red_bottom);
                        }
                    }
                });

                holder.getView(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the text currently in this row's box as a reply to this
                        // consultation.
                        addReply(holder, data);
                    }
                });
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_law_my_ask;
            }
        };
    }


    @Override
    protected Class<MyConsultModel> getParseClass() {
        return MyConsultModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // lowHelperId goes into the body whichever endpoint getUrl picks.
        params.addBodyParameter("lowHelperId", lowHelperId);
        return params;
    }

    @Override
    public String getUrl() {
        // Chooses the endpoint by role. The cache key adds page, page size and helper id, for
        // example ".../getAdvisory_1_10_" plus the id, so each page is cached apart.
        String u = Http.HOST + (isLawHelper ? "/tblAdvisory/getAdvisoryByLowHelperId" : "/tblAdvisory/getAdvisory");
        baseRefreshCallback.cacheKey = u + "_" + pageNum + "_" + pageSize + "_" + lowHelperId;
        return u;
    }

    /**
     * 获取回复
     */
    public void getReply(final MyRvViewHolder holder, final MyConsultModel bean) {
        // Fetches all replies for one consultation by its id and shows them in the row's ListView.
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getAdvisoryReply");
        params.addBodyParameter("advisoryId", bean.id + "");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    ArrayList<ConsultReply> datas = GsonTools.fromJsonArray(result, ConsultReply.class);
                    // The tag was set at bind time. If it no longer matches bean, the row now
                    // shows another consultation, and the result is dropped.
                    ListView lv = (ListView) holder.getView(R.id.lv_reply);
                    // The row may have been rebound to another consultation meanwhile.
                    if (lv.getTag() != bean)
                        return;
                    // An empty result shows an empty list.
                    AdapterConsultReply adapter = new AdapterConsultReply(isLawHelper);
                    // A new adapter is made on every fetch, so the list always shows the latest
                    // response.
                    adapter.setLists(datas);
                    lv.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 添加回复
     */
    public void addReply(final MyRvViewHolder holder, final MyConsultModel bean) {
        // Reads the box itself, not tempReply. The trimmed text must be non-empty.
        final EditText et_reply = (EditText) holder.getView(R.id.et_reply);
        String replyContent = et_reply.getText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            showToast("回复内容不能为空");
            return;
        }
        // The empty check runs first, so an empty box still shows the toast while a post is in
        // flight.
        if (isReplying)
            return;
        isReplying = true;
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addAdvisoryReply");
        params.addBodyParameter("advisoryId", bean.id + "");
        // A helper's reply goes to the consultation's creator. Anyone else's reply goes to the
        // assigned helper.
        params.addBodyParameter("replyUserId", (isLawHelper ? bean.createrUserid : bean.lowHelperId) + "");
        params.addBodyParameter("replyContent", replyContent);
        params.addBodyParameter("advisoryReplyId", "0");
        // "1" when the sender is a law helper, "0" otherwise.
        params.addBodyParameter("sendType", isLawHelper ? "1" : "0");
        params.addBodyParameter("type", "0");

        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                // Clearing the box also resets tempReply to "" through the watcher. getReply then
                // reloads the list so the new reply shows.
                et_reply.setText("");
                getReply(holder, bean);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the guard is always
                // released.
                isReplying = false;
            }
        });
    }
}
