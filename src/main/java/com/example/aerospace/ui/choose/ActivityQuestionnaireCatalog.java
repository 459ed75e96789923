/*
 * Shows a refreshable list of questionnaires from the getEapQuesList endpoint, with VoteCatalog
 * given to the base refresh activity as the parse class. After each load, listChange sorts the
 * items by status and puts a section heading on the first unfinished item and on the first ended
 * one; the row binder shows or hides that heading. Tapping a row opens either the result screen or
 * the answering screen. For the answering screen the tapped position is remembered, so a later
 * EventBus message can flag that row as answered. The activity registers with EventBus in
 * changeSomething and unregisters in onDestroy.
 */
package com.example.aerospace.ui.choose;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class ActivityQuestionnaireCatalog
        extends ActivityBaseRefresh<VoteCatalog>
        implements MySimpleRvAdapter.OnRvItemClickListener<VoteCatalog> {


    /**
     * Position of the last row opened for answering; researchClick flags that row, so the value
     * only means something after onItemClick has taken its else branch.
     */
    private int clickPosition;

    @Override
    protected void changeSomething() {
        // Pairs with the unregister in onDestroy; without it the researchClick subscriber never
        // receives its event.
        EventBus.getDefault().register(this);
        srf_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        setToolbar_title(R.string.questionnaire);
        // Removes the base decoration before adding a colorless 15-spacing one, so the two do not
        // stack.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(15).noColor());
        adapter = new MySimpleRvAdapter<VoteCatalog>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.legal_list_work_item;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, VoteCatalog item) {
                holder.setText(R.id.exam_name, item.exam_name);
                holder.setText(R.id.countr, "参与人数：" + item.countR);
                holder.setImageUri(R.id.exam_img, item.exam_img, Utils.getPicOption());

                // Status 1 shows the start date and statuses 2 and 3 show the end date, each
                // formatted as year-month-day; any other status sets neither view.
                switch (item.exam_status) {
                    case 1:
                        holder.setText(R.id.tv_state, "未开始");
                        holder.setText(R.id.exam_endtime, "开始日期 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.exam_starttime)));
                        break;
                    case 2:
                        holder.setText(R.id.tv_state, "进行中");
                        holder.setText(R.id.exam_endtime, "截止日期 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.exam_endtime)));
                        break;
                    case 3:
                        holder.setText(R.id.tv_state, "已结束");
                        holder.setText(R.id.exam_endtime, "截止日期 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.exam_endtime)));
                        break;
                }

                // type_show is only filled by listChange, so every row except the first of each
                // group hides the heading view.
                if (TextUtils.isEmpty(item.type_show)) {
                    holder.setViewGone(R.id.tv_title_show);
                } else {
                    holder.setTextVisible(R.id.tv_title_show, item.type_show);
                }
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<VoteCatalog> getParseClass() {
        return VoteCatalog.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/eapexam/getEapQuesList";
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public void onItemClick(int position, VoteCatalog clickData) {
        // Questionnaires already answered (isPoint "1") or ended (status 3) open the result view;
        // all others open the answering screen and record the position.
        if (TextUtils.equals(clickData.isPoint, "1") || clickData.exam_status == 3) {
            startActivity(new Intent(this, ActivityQuestionResult.class).putExtra("data", clickData));
        } else {
            clickPosition = position;
            startActivity(new Intent(this, ActivityQuestionTopic.class).putExtra("data", clickData));
        }
    }


    /**
     * The payload is ignored; the row at clickPosition is flagged as answered and redrawn, so its
     * next tap goes to the result screen.
     */
    @Subscriber(tag = "ResearchQuestionnaireActivity_refresh")
    void researchClick(VoteCatalog refresh) {
        lists.get(clickPosition).isPoint = "1";
        adapter.notifyItemChanged(clickPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 取得列表后处理
     */
    @Override
    public void listChange() {
        // Sorts ascending by status, so not-started (1) comes before in-progress (2) and ended
        // (3).
        Collections.sort(lists, new TypeComparator());
        // -1 means no unfinished item has been seen yet; any other value only marks that one has
        // been.
        int count = -1;
        // Example: statuses [1,2,3,3] put "进行中" on the first item and "已结束" on the third, then
        // stop. Statuses [3,3] put "已结束" on the first item only.
        for (VoteCatalog bean : lists) {
            if (count == -1) {
                if (bean.exam_status != 3) {
                    count = 2;
                    bean.type_show = "进行中";
                } else {
                    bean.type_show = "已结束";
                    break;
                }
            } else {
                if (bean.exam_status == 3) {
                    bean.type_show = "已结束";
                    break;
                }
            }
        }
    }

    public class TypeComparator implements Comparator<VoteCatalog> {
        @Override
        public int compare(VoteCatalog o1, VoteCatalog o2) {
            // A negative result when o1 has the lower status gives the ascending order listChange
            // relies on.
            return o1.exam_status - o2.exam_status;
        }
    }


}
