/*
 * Shows a refreshable list of run plans, either the general list (tag 0) or the user's own list
 * (tag 1), with the tag passed through create and read back in changeSomething. The base refresh
 * fragment takes its endpoint from getUrl and its item class from getParseClass. After each load,
 * listChange reorders lists and stores a month label on each item, and the adapter binds each
 * PlanRunItem to a row. changeSomething also registers with EventBus, so an "updateRunState" event
 * can trigger onRefresh.
 */
package com.example.aerospace.fragment.step;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.step.UtilUpdateMyRun;
import com.example.aerospace.step.run.PlanRunItem;
import com.example.aerospace.ui.step.ActivityRunDetail;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class FragmentPlanRunList extends FragmentBaseRefresh<PlanRunItem> {

    /**
     * Selects the list: 0 uses the general endpoint, 1 uses the per-user endpoint and also hands
     * loaded items to UtilUpdateMyRun. Defaults to 0 when no arguments are set.
     */
    private int tag;

    /**
     * Stores the tag in the arguments bundle rather than a field, because Android restores
     * arguments when it recreates the fragment.
     */
    public static FragmentPlanRunList create(int tag) {
        FragmentPlanRunList f = new FragmentPlanRunList();
        Bundle b = new Bundle();
        b.putInt("tag", tag);
        f.setArguments(b);
        return f;
    }

    @Override
    public void changeSomething() {
        // Registration is what lets updateRunState receive the "updateRunState" event.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
        adapter = new MySimpleRvAdapter<PlanRunItem>() {

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_plan_run_list;
            }

            @Override
            public void handleData(MyRvViewHolder myRvViewHolder, int position, PlanRunItem data) {
                // Replaces every "_i." in the action URL with "." before loading the image.
                myRvViewHolder.setImageUri(R.id.iv, data.getAction_url().replace("_i.", "."), Utils.getPicOption());
                myRvViewHolder.setText(R.id.tv_plan_name, data.getAction_name());
                myRvViewHolder.setText(R.id.tv_plan_leader, myRvViewHolder.parent.getResources().getString(R.string.format_run_plan_leader, data.getUserName()));
                myRvViewHolder.setText(R.id.tv_member_count, myRvViewHolder.parent.getResources().getString(R.string.format_run_plan_member_count, data.getUserCount()));
                TextView tvState = (TextView) myRvViewHolder.getView(R.id.tv_activity_state);
                View view = myRvViewHolder.getView(R.id.view_line);
                TextView tvTime = (TextView) myRvViewHolder.getView(R.id.tv_how_long);
                // Status values 1, 2 and 3 each set a label and a matching circle background
                // (blue, green or red).
                switch (getItem(position).getAction_status()) {
                    case 1:
                        tvState.setText("报名");
                        tvState.setBackground(getResources().getDrawable(R.drawable.shape_blue_circle));
                        break;
                    case 2:
                        tvState.setText("开始");
                        tvState.setBackground(getResources().getDrawable(R.drawable.shape_green_circle));
                        break;
                    case 3:
                        tvState.setText("结束");
                        tvState.setBackground(getResources().getDrawable(R.drawable.shape_red_circle));
                        break;
                    default:
                }
                // getHowLong returns at least two strings. When the first is "0", both the
                // countdown text and its separator line are hidden; otherwise the first two
                // strings are joined and followed by the "starts later" suffix.
                String[] time = Utils.getHowLong(getItem(position).getAction_starttime());
                if (time[0].equals("0")) {
                    tvTime.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(time[0] + time[1] + "后开始");
                    view.setVisibility(View.VISIBLE);
                }
                // The spacer view is shown only on the last row, so the final item gets extra
                // space below it.
                myRvViewHolder.getView(R.id.place_view).setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
                myRvViewHolder.getmConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The whole item travels as the "data" extra, which requires PlanRunItem
                        // to be Serializable or Parcelable.
                        startActivity(new Intent(getActivity(), ActivityRunDetail.class).putExtra("data", data));
                    }

                });
            }
        };
    }

    @Override
    public Class<PlanRunItem> getParseClass() {
        return PlanRunItem.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + (tag == 0 ? "/jkpaction/getJkpActionList" : "/jkpaction/getJkpActionListByUserId");
    }

    @Override
    public void listChange() {
        if (tag == 1) {
            UtilUpdateMyRun.addRunItem(getActivity(), lists);
        }
        // Collections.sort is stable, so sorting by start time first and then by type gives type
        // descending, with ties kept newest start time first. For example, type-1 items come
        // before type-0 items, and each group runs from latest to earliest start.
        Collections.sort(lists, new DateComparator());
        Collections.sort(lists, new TypeComparator());
        // Both trackers start empty. The first type-1 item gets the pinned label, and each other
        // item gets a month label only when its month differs from the previous non-pinned item's.
        String monthStr = "";
        String topStr = "";
        for (int i = 0; i < lists.size(); i++) {
            PlanRunItem item = lists.get(i);
            if (item.getAction_type() == 1) {
                if (TextUtils.isEmpty(topStr)) {
                    item.setMonth("置顶");
                    topStr = "置顶";
                }
            } else {
                // For example, two consecutive items in the same month get "yy年MM月" and then "",
                // so only the first item of each month carries a label.
                final String format = new SimpleDateFormat("yy年MM月").format(new Date(item.getAction_starttime()));
                if (!monthStr.equals(format)) {
                    monthStr = format;
                    item.setMonth(format);
                } else {
                    item.setMonth("");
                }
            }
        }
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    /**
     * Orders items by start time, latest first.
     */
    public class DateComparator implements Comparator<PlanRunItem> {

        @Override
        public int compare(PlanRunItem o1, PlanRunItem o2) {
            if (o2.getAction_starttime() > o1.getAction_starttime()) {
                return 1;
            } else if (o2.getAction_starttime() < o1.getAction_starttime()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Orders items by action type, higher type first.
     */
    public class TypeComparator implements Comparator<PlanRunItem> {

        @Override
        public int compare(PlanRunItem o1, PlanRunItem o2) {
            if (o2.getAction_type() > o1.getAction_type()) {
                return 1;
            } else if (o2.getAction_type() < o1.getAction_type()) {
                return -1;
            }
            return 0;
        }
    }

    @Subscriber(tag = "updateRunState")
    public void updateRunState(int tag) {
        // The parameter shadows the field. An event carrying 1 refreshes every list, while an
        // event carrying 0 refreshes only general lists (field tag 0).
        if (tag == 1 || (tag == 0 && this.tag == 0)) {
            onRefresh();
        }
    }
}
