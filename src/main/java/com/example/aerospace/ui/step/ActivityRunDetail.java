/*
 * Shows one group-run activity: a header with its picture, organiser, member count, dates,
 * description and a join or cancel button, above a list of members. The activity comes either as a
 * serialized "data" extra or, when that is absent, is fetched by the "actionID" extra and parsed
 * with Gson, after which the same header setup runs and postHttp is called. Whether the user has
 * joined is read from the local RunPlanItem table. Joining posts to the server, broadcasts
 * "updateRunState" and opens the user's runs; cancelling posts, broadcasts and deletes the local
 * row. The member list endpoint switches from the plain list to the step ranking once the activity
 * has left sign-up.
 */
package com.example.aerospace.ui.step;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.step.XDbUtil;
import com.example.aerospace.step.run.PlanRunItem;
import com.example.aerospace.step.run.PlanRunMember;
import com.example.aerospace.step.run.RunPlanItem;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityRunDetail extends ActivityBaseRefresh<PlanRunMember> {

    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;
    /**
     * Set once, from the intent or from the detail request; getHeader, getParams, getUrl and the
     * click handlers all dereference it, so none of them may run before it is set.
     */
    private PlanRunItem planRunItem;
    private int tempActionId;
    /**
     * True for any status other than 1 (signing up); it picks the ranking endpoint in getUrl and
     * reveals step counts and medal images in the rows.
     */
    boolean showStep;

    /**
     * The intent path builds the header at once; otherwise the loading flag is raised and
     * getRunDetail builds the header after the response parses.
     */
    @Override
    protected void changeSomething() {
        planRunItem = (PlanRunItem) getIntent().getSerializableExtra("data");
        if (planRunItem != null) {
            initHeader();
            setToolbar_title(planRunItem.getAction_name());
        } else {
            loading.set(true);
            getRunDetail(getIntent().getIntExtra("actionID", 0));
        }
    }

    private void initHeader() {
        // While signing up (status 1) the plain member list is shown without step counts.
        showStep = planRunItem.getAction_status() != 1;
        // Only type 1 activities show the route button that opens ActivityRunLines.
        if (planRunItem.getAction_type() == 1) {
            toolbar_right.setVisibility(View.VISIBLE);
            toolbar_right.setText(R.string.title_plan_run_line);
        }
        // The adapter is rebuilt on every call, with the header added to it.
        adapter = new MySimpleRvAdapter<PlanRunMember>(lists) {

            @Override
            public void handleData(MyRvViewHolder holder, int position, PlanRunMember data) {
                holder.setText(R.id.tv_member_name, data.getUser_name());
                holder.setText(R.id.tv_member_depart, data.getDept_name2());
                holder.setImageUri(R.id.iv_head, data.getUser_photo(), Utils.getHeaderOption());
                TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
                // Rank is the zero-based position plus one, so position 0 shows "1" on the title
                // colour and every later row uses grey text.
                tv_rank.setText("" + (position + 1));
                tv_rank.setBackgroundColor(getResources().getColor(position == 0 ? R.color.bg_title : R.color.grayText));
                if (showStep) {
                    holder.getView(R.id.tv_member_steps).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_member_steps, "" + data.getSteps());
                    //前三名 设置图片
                    tv_rank.setGravity(Gravity.CENTER);
                    if (position == 0 || position == 1 || position == 2) {
                        tv_rank.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        // rankRes has three entries, matching the check on positions 0 to 2; the
                        // medal image replaces the colour set above.
                        tv_rank.setBackgroundResource(rankRes[position]);
                    }
                }
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_run_detail_member;
            }
        };
        View header = getHeader();
        adapter.addHeader(header);
    }

    /**
     * Medal images for ranks one to three, indexed by list position.
     */
    private int[] rankRes = new int[]{R.mipmap.run_rank1, R.mipmap.run_rank2, R.mipmap.run_rank3};

    private View getHeader() {
        // Inflated with base_rv as parent but not attached, so its layout params resolve while the
        // adapter controls where it goes.
        View view = LayoutInflater.from(this).inflate(R.layout.header_run_detail, base_rv, false);
        final MyRvViewHolder holder = MyRvViewHolder.get(base_rv, view);
        holder.setText(R.id.tv_my_step, "我的：" + planRunItem.getUserSteps());
        // Strips "_i." from the url, so for example "pic_i.jpg" loads "pic.jpg" for the header
        // image.
        holder.setImageUri(R.id.iv_pic, planRunItem.getAction_url().replace("_i.", "."), Utils.getPicOption());
        holder.setText(R.id.tv_action_name, planRunItem.getAction_name());
        holder.setText(R.id.tv_plan_leader, getString(R.string.format_run_plan_leader, planRunItem.getUserName()));
        holder.setText(R.id.tv_plan_member_count, getString(R.string.format_run_plan_member_count, planRunItem.getUserCount()));
        holder.setText(R.id.tv_action_time, getString(R.string.format_run_plan_date, Utils.getResultDate(planRunItem.getAction_type(), planRunItem.getAction_starttime(), planRunItem.getAction_endtime())));
        holder.setText(R.id.tv_intro, planRunItem.getAction_desc());
        // getHowLong returns two strings, a number and its unit, shown side by side.
        String[] howLong = Utils.getHowLong(planRunItem.getAction_starttime());
        holder.setText(R.id.tv_time_number, howLong[0]);
        holder.setText(R.id.tv_time_filed, howLong[1]);
        ImageView iv_state = (ImageView) holder.getView(R.id.tv_action_state);
        final TextView tv_member_join = (TextView) holder.getView(R.id.tv_plan_join);
        holder.getView(R.id.tv_plan_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经加入了  需要退出
                if (checkedIsJoinPlanRun(planRunItem.getId())) {
                    cancelRunningSignUp(planRunItem.getId());
                    holder.setText(R.id.tv_plan_join, "我要参加");
                } else {
                    joinMembers();
                    // For a started activity (status 2) joining is one-way, so the button is
                    // hidden instead of offering cancel.
                    if (planRunItem.getAction_status() == 2) {
                        holder.setViewVisibleGone(R.id.tv_plan_join,false);
                    } else {
                        holder.setText(R.id.tv_plan_join, "我要取消");
                    }
                }

            }


        });
        // Only case 1 makes the join button and the countdown visible; case 2 shows the button
        // only to non-members, case 3 changes just the state icon, and any other status leaves the
        // layout defaults.
        switch (planRunItem.getAction_status()) {
            case 1://报名中
                iv_state.setImageResource(R.mipmap.run_state_joining);
                holder.getView(R.id.tv_plan_join).setVisibility(View.VISIBLE);
                holder.getView(R.id.layout_how_long).setVisibility(View.VISIBLE);
                if (checkedIsJoinPlanRun(planRunItem.getId())) {
                    tv_member_join.setText("我要取消");
                } else {
                    tv_member_join.setText("我要参加");
                }
                break;
            case 2://活动开始
                if(checkedIsJoinPlanRun(planRunItem.getId())){
                    tv_member_join.setVisibility(View.GONE);
                }else{
                    tv_member_join.setVisibility(View.VISIBLE);
                }
                iv_state.setImageResource(R.mipmap.run_state_start);
                break;
            case 3://活动结束
                iv_state.setImageResource(R.mipmap.run_state_over);
        }
        return view;
    }


    @Override
    protected Class<PlanRunMember> getParseClass() {
        return PlanRunMember.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Removes any existing actionId before adding this activity's id, so the request carries a
        // single value.
        params.removeParameter("actionId");
        params.addBodyParameter("actionId", "" + planRunItem.getId());
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + (showStep ? "/jkpaction/getUserJkpActionRankingList" : "/jkpaction/getUserJkpActionList");
        // The cache key ties results to page and activity; for example page 1, size 10 and
        // activity 42 give the url plus "_1_10_42", and the ranking and plain lists stay apart
        // because their urls differ.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + planRunItem.getId();
        return url;
    }


    /**
     * Blocks a second join request while one is in flight; onFinished clears it whatever the
     * outcome.
     */
    private boolean isJoin = false;

    private void joinMembers() {
        if (isJoin) return;
        isJoin = true;
        RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/addUserJkpAction");
        params.removeParameter("actionId");
        params.addBodyParameter("actionId", "" + planRunItem.getId());
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                showToast("添加约跑成功");
                // Posts 0 under "updateRunState" for a join (cancel posts 1), then replaces this
                // screen with the user's run list.
                EventBus.getDefault().post(0, "updateRunState");
                startActivity(new Intent(ActivityRunDetail.this, ActivityMyRun.class));
                finish();
            }

            @Override
            public void onFinished() {
                isJoin = false;
            }
        });
    }

    /**
     * Passes the activity id as "action" and the user's steps as "step".
     */
    @Event({R.id.toolbar_right})
    private void detail_click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right:
                startActivity(new Intent(this, ActivityRunLines.class)
                        .putExtra("action", planRunItem.getId()).putExtra("step", planRunItem.getUserSteps()));
                break;
        }

    }

    /**
     * data is the activity id; the intent default of 0 is sent unchanged when no id extra was
     * given.
     */
    private void getRunDetail(int data) {
        RequestParams params = Utils.getParams(Http.HOST + Http.getActionDetailByActionid);
        params.removeParameter("actionId");
        params.addBodyParameter("actionId", "" + data);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                Gson gson = new Gson();
                PlanRunItem planRunItem = null;
                try {
                    // A malformed body is logged and leaves planRunItem null, so nothing below
                    // runs and the loading flag stays set.
                    planRunItem = gson.fromJson(result, PlanRunItem.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (planRunItem != null) {
                    ActivityRunDetail.this.planRunItem = planRunItem;
                    initHeader();
                    setToolbar_title(planRunItem.getAction_name());
                    // The adapter is only created in initHeader, so it must be attached here
                    // before postHttp is called.
                    base_rv.setAdapter(adapter);
                    loading.set(false);
                    postHttp();
                }
            }
        });
    }

    /**
     * 取消约跑
     */
    private void cancelRunningSignUp(final int actionID) {
        // Clears the join guard so the user can join again right after cancelling.
        isJoin = false;
        RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/cancelUserJkpAction");
        params.removeParameter("actionId");
        params.addBodyParameter("actionId", "" + actionID);
        x.http().post(params, new DefaultCallBack(this) {

            @Override
            public void handData(String result) {
                showToast("取消约跑成功");
                EventBus.getDefault().post(1, "updateRunState");
                DbManager dbManager = XDbUtil.getDbManager();
                try {
                    // Removes the local record by actionID so checkedIsJoinPlanRun then reports
                    // not joined; the delete count is only logged.
                    int deletenumber = dbManager.delete(RunPlanItem.class, WhereBuilder.b("actionID", "=", "" + actionID));
                    LogUtil.i("deletenumber" + deletenumber);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断是否加入了活动
     *
     * @return true：加入 false:未加入
     */
    private boolean checkedIsJoinPlanRun(int actionID) {
        // Loads every saved RunPlanItem and scans for a matching actionID; a database error or an
        // empty table counts as not joined.
        DbManager dbManager = XDbUtil.getDbManager();
        List<RunPlanItem> items = null;
        try {
            items = dbManager.findAll(RunPlanItem.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (actionID == items.get(i).actionID) {
                    return true;
                }
            }
        }
        return false;
    }

}
