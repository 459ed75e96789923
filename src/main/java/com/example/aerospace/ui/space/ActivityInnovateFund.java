/*
 * Shows the innovation fund home, with a vertical list of fund notices and a two-column grid of
 * clubs. Each part is filled by one POST request that onCreate starts after init has built the
 * adapters. Both requests ask for page 1 with 4 items and parse the reply as a JSON array with
 * GsonTools. The backing list is replaced only when at least one item comes back, so a failed
 * parse or an empty reply leaves the current content in place. Taps on notices, clubs and the four
 * header links open the web comment page, the club intro, the more-notices screen or the project
 * list on a chosen tab.
 */
package com.example.aerospace.ui.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterFund;
import com.example.aerospace.adapter.AdapterFundNotice;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.NoticeManageModel;
import com.example.aerospace.bean.SpaceIntroBean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_innovate_fund)
public class ActivityInnovateFund extends ActivityBase {
    @ViewInject(R.id.my_join_in_project)
    TextView             my_join_in_project;
    @ViewInject(R.id.project_list_tv)
    TextView             project_list_tv;
    @ViewInject(R.id.lv_club)
    RecyclerView         lv_club;
    @ViewInject(R.id.lv_notice)
    RecyclerView         lv_notice;
    private AdapterFund       adapter_fund;
    private AdapterFundNotice adapter_notice;

    /**
     * These lists are handed to the adapters through setLists and are cleared and refilled in
     * place on each successful response.
     */
    private ArrayList<NoticeManageModel> lists_notice = new ArrayList<>();
    private ArrayList<SpaceIntroBean> lists_club = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must come first because both response callbacks call setLists on adapters that init
        // creates.
        init();

        // The two requests are independent, and either reply may arrive first.
        getNotice();
        getClub();
    }

    private void init() {
        toolbar_title.setText("创新基金");

        lv_notice.setLayoutManager(new LinearLayoutManager(this));
        lv_club.setLayoutManager(new GridLayoutManager(this, 2));

        // Notice rows get a SpaceItemDecoration with a left inset of 10dp, which Utils.dp2px
        // converts to pixels for the screen density.
        lv_notice.addItemDecoration(new SpaceItemDecoration(1)
                .setLeft_insert(Utils.dp2px(this, 10)));

        adapter_notice = new AdapterFundNotice();
        adapter_fund = new AdapterFund();

        lv_notice.setAdapter(adapter_notice);
        lv_club.setAdapter(adapter_fund);

        lv_club.addItemDecoration(new SpaceItemGridDecoration(Utils.dp2px(this, 10)));

        adapter_notice.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<NoticeManageModel>() {
            @Override
            public void onItemClick(int position, NoticeManageModel data) {
                // The notice's title, id and exercise type are passed, with "0" as the last
                // argument.
                startActivity(ActivityWebComment.create(ActivityInnovateFund.this, data.exerciseTitle, data.id, data.exerciseType, "0"));
            }
        });

        adapter_fund.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<SpaceIntroBean>() {
            @Override
            public void onItemClick(int position, SpaceIntroBean data) {
                // The club id is sent as a string extra "ckId", together with a "data" extra of
                // "111".
                startActivity(new Intent(ActivityInnovateFund.this, ActivitySpaceInnovateIntroClub.class).putExtra("ckId", data.id + "").putExtra("data", "111"));
            }
        });
    }

    /**
     * All four header views share this handler, which branches on the clicked view's id.
     */
    @Event({
            R.id.tv_club_more, R.id.my_join_in_project, R.id.project_list_tv, R.id.tv_more_fund
    })
    private void StarClub_click(View v) {
        switch (v.getId()) {
            case R.id.tv_club_more:
                // A dataId of "20" makes ActivityInnovateMoreNotice load the fund notice endpoint
                // with no ckId or ckType filter.
                startActivity(new Intent(this, ActivityInnovateMoreNotice.class).putExtra("dataId", "20"));
                break;

            case R.id.tv_more_fund:
                // choiceItem sets ActivityInnovateProjectList's starting tab. tv_more_fund and
                // project_list_tv open tab 0, and my_join_in_project opens tab 1.
                startActivity(new Intent(this, ActivityInnovateProjectList.class).putExtra("choiceItem", 0).putExtra("data", "111"));
                break;

            case R.id.my_join_in_project:
                startActivity(new Intent(this, ActivityInnovateProjectList.class).putExtra("choiceItem", 1).putExtra("data", "111"));
                break;

            case R.id.project_list_tv:
                startActivity(new Intent(this, ActivityInnovateProjectList.class).putExtra("choiceItem", 0).putExtra("data", "111"));

                break;
        }
    }


    //获取创新基金通知
    private void getNotice() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getCkCXJJExercise);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "4");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String s) {
                List<NoticeManageModel> datas = null;
                try {
                    datas = GsonTools.fromJsonArray(s, NoticeManageModel.class);
                } catch (Exception e) {
                    // A parse failure is only printed and leaves datas null, so the check below
                    // skips the update.
                    e.printStackTrace();
                }

                if (datas != null && datas.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(datas);
                    adapter_notice.setLists(lists_notice);
                }
            }
        });

    }


    //获取创新基金俱乐部列表
    private void getClub() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getCkTeamList);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "4");
        // ckType "2" limits the club list to one team type, in addition to the page 1, size 4
        // paging.
        params.addBodyParameter("ckType", "2");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String s) {
                ArrayList<SpaceIntroBean> datas = null;
                try {
                    datas = GsonTools.fromJsonArray(s, SpaceIntroBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (datas != null && datas.size() > 0) {
                    lists_club.clear();
                    lists_club.addAll(datas);
                    // The same list object is passed to the adapter on every successful reply.
                    adapter_fund.setLists(lists_club);
                }
            }
        });
    }
}
