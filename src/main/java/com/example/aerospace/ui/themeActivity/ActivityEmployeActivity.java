/*
 * Lists theme activities from findDoingList with paging from ActivityBaseRefresh, under a header
 * holding vote and questionnaire shortcuts. changeSomething builds the row adapter, inflates and
 * attaches the header, and registers this class both for row taps and for the header's clicks. A
 * row tap opens DetailsActivity with the item's id. The header buttons open the vote catalogue or
 * the questionnaire catalogue.
 */
package com.example.aerospace.ui.themeActivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.Labormodel;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.choose.ActivityQuestionnaireCatalog;
import com.example.aerospace.ui.vote.ActivityVoteCatalogList;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;

/**
 * 主题活动
 */
public class ActivityEmployeActivity extends ActivityBaseRefresh<Labormodel> implements
        MySimpleRvAdapter.OnRvItemClickListener<Labormodel>, View.OnClickListener {

    @Override
    protected void changeSomething() {
        setToolbar_title("主题活动");
        adapter = new MySimpleRvAdapter<Labormodel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, Labormodel model) {
                holder.setText(R.id.tv_title, model.doing_title);
                // Start and end dates are shown as given, joined by " 至 ".
                holder.setText(R.id.tv_time, model.doing_startdate + " 至 " + model.doing_enddate);
                holder.setText(R.id.tv_count, "报名人数：" + model.signupCnt);
                // Status 3 shows ended, 0 shows not started, and any other value, including
                // unknown codes, shows in progress.
                holder.setText(R.id.tv_state, model.doing_status == 3 ? "已结束" : model.doing_status == 0 ? "未开始" : "进行中");
                holder.setImageUri(R.id.iv_cover, model.doing_smallimg, Utils.getPicOption());
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_employe_activity;
            }
        };
        // Inflated with base_rv as parent so the header gets RecyclerView layout params;
        // attachToRoot false leaves adding it to the adapter.
        View head = LayoutInflater.from(this).inflate(R.layout.head_employe_activity, base_rv, false);
        // The header's two buttons share this activity's onClick, which tells them apart by view
        // id.
        head.findViewById(R.id.tv_vote).setOnClickListener(this);
        head.findViewById(R.id.tv_questionnaire).setOnClickListener(this);
        adapter.addHeader(head);
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The base params are sent unchanged, so the list request adds no filter.
        return params;
    }

    @Override
    protected Class<Labormodel> getParseClass() {
        return Labormodel.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.findDoingList;
    }

    @Override
    public void onItemClick(int position, Labormodel data) {
        // Only the item's id is passed; the detail screen loads the rest.
        startActivity(new Intent(this, DetailsActivity.class).putExtra("id", data.id));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vote:
                startActivity(new Intent(this, ActivityVoteCatalogList.class));
                break;
            case R.id.tv_questionnaire:
                startActivity(new Intent(this, ActivityQuestionnaireCatalog.class));
                break;
        }
    }
}
