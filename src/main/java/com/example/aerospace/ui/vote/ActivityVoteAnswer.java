/*
 * Shows the vote options of one catalog as a two-column grid and lets the user submit a vote for
 * them. The catalog comes from the "data" intent extra, and the activity finishes at once if it is
 * missing. The URL, parameters and parse class supply the list request, which is keyed by the
 * catalog id. After each list load, listChange works out from the items whether the user has
 * already voted and sets the vote button from the catalog's exam_status. addVote posts the
 * adapter's checked item ids; on success it sets RESULT_OK, posts a "votesuccess" event and
 * finishes.
 */
package com.example.aerospace.ui.vote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.example.aerospace.adapter.AdapterVoteCatalog;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.BaseBean;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.bean.VoteList;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.SimpleBaseRefreshGVActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityVoteAnswer extends SimpleBaseRefreshGVActivity<VoteList> {
    /**
     * Catalog read from the intent; getParams, addVote and listChange all read its id or
     * exam_status, so they rely on the null check in changeSomeThing.
     */
    private VoteCatalog data;
    private boolean hasVote;
    @Override
    public void changeSomeThing() {
        pageSize = 100;

        gv.setNumColumns(2);
        gv.setPadding(15, 15, 15, 15);
        gv.setHorizontalSpacing(15);
        gv.setVerticalSpacing(15);


        // The catch covers getExtras() returning null as well as a bad cast, leaving data null for
        // the check below.
        try {
            data = (VoteCatalog) getIntent().getExtras().getParcelable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Without a catalog no request can be built, so the screen closes before the adapter and
        // listeners are set up.
        if (data == null) {
            finish();
            return;
        }
        LogUtil.i("data===" + data.id);

        // Must stay an AdapterVoteCatalog, because getAdapter casts to it and the vote logic uses
        // its checked list and setHasVote.
        adapter = new AdapterVoteCatalog();

        setToolbar_title(data.exam_name);

        include_three.setVisibility(View.VISIBLE);
        // The extra header button opens the results screen with the same catalog.
        include_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityVoteAnswer.this, ActivityVoteResult.class).putExtra("data", data));
            }
        });
    }

    @Override
    public RequestParams getParams(RequestParams params) {

        // The server key is the catalog id as text, e.g. id 12 is sent as "12".
        params.addBodyParameter("eapexamId", data.id + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/eapexamination/getEapExaminationList";
    }

    @Override
    public Class<VoteList> getParseClass() {
        return VoteList.class;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public AdapterVoteCatalog getAdapter() {
        return (AdapterVoteCatalog) adapter;
    }

    /**
     * Checks the selection, then posts it; every failure path ends in a toast and leaves the
     * screen open.
     */
    private void addVote() {
        ArrayList<VoteList> checked = getAdapter().checked;
        if (checked.size() == 0) {
            Util.showToast(this, "你没有选择");
            return;
        }

        // The minimum is read from the first checked item, so all options are taken to share one
        // value; e.g. a minimum of 3 with 2 checked shows a toast and sends nothing.
        int examination_minselectcount = checked.get(0).examination_minselectcount;
        if (checked.size() < examination_minselectcount) {
            Util.showToast(this, "最少需要投" + examination_minselectcount + "票");
            return;
        }

        LogUtil.i("ids=====" + getIDs(checked));

        RequestParams params = Utils.getParams(Http.HOST + "/eapexamination/addEapExamResult");

        params.addBodyParameter("eapExaminationIds", getIDs(checked));
        params.addBodyParameter("eapExamId", data.id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                LogUtil.i("==" + arg0);
                try {
                    BaseBean baseBean = new Gson().fromJson(arg0, BaseBean.class);
                    // Only code 0 counts as success; any other code shows the server's msg.
                    if (baseBean.code==0){
                        Util.showToast(ActivityVoteAnswer.this, "提交成功");
                        setResult(RESULT_OK);
                        // Sends an empty-string event tagged "votesuccess" to subscribers of that
                        // tag.
                        EventBus.getDefault().post("","votesuccess");
                        finish();
                    } else {
                        Util.showToast(ActivityVoteAnswer.this, baseBean.msg);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Util.showToast(ActivityVoteAnswer.this, "提交失败");
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("===" + ex.toString());
                Util.showToast(ActivityVoteAnswer.this, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }

    /**
     * Joins the ids with commas and cuts the trailing comma, e.g. ids 4 and 7 give "4,7," and then
     * "4,7". The list must be non-empty, since substring(0, -1) throws; addVote rejects an empty
     * selection first.
     */
    private String getIDs(ArrayList<VoteList> checked) {
        StringBuffer buffer = new StringBuffer();
        for (VoteList bean : checked) {
            buffer.append(bean.id + ",");
        }
        return buffer.substring(0, buffer.length() - 1);
    }

    @Override
    public void listChange() {
        super.listChange();

        // With no items the vote button state is left untouched.
        if (lists.size()==0){
            return;
        }

        boolean hasVote = false;

        // Any item with isPoint "1" means this user has already voted in the catalog.
        for (int i = 0; i < lists.size(); i++) {
            if (TextUtils.equals(lists.get(i).isPoint, "1")) {
                hasVote = true;
                break;
            }
        }

        getAdapter().setHasVote(hasVote);

        try {
            // Clears old picks so a reload cannot submit options that are no longer shown.
            getAdapter().checked.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only a user who has not voted sees the button: status 1 disables it, 2 makes it submit,
        // 3 disables it, and any other value leaves it shown with no click action.
        if (!hasVote) {
            labor_vote.setVisibility(View.VISIBLE);
            switch (data.exam_status) {
                case 1:
                    message_vote.setText("未开始");
                    labor_vote.setEnabled(false);
                    break;
                case 2:
                    labor_vote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addVote();
                        }
                    });
                    break;
                case 3:
                    message_vote.setText("已结束");
                    labor_vote.setEnabled(false);
                    break;
            }
        }
    }
}
