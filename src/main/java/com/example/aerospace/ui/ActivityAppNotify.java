/*
 * Lists application notifications in a refreshable list fed by the appNotification endpoint,
 * parsed as AppNotification items with no extra request parameters. Each row shows the module
 * name, the time, a label and icon picked by modular type, and the notification text split into
 * lines in a nested list. Tapping a row opens the screen for that modular type.
 */
package com.example.aerospace.ui;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.AppNotification;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.ui.step.ActivityTenThousandSteps;
import com.example.aerospace.ui.themeActivity.DetailsActivity;
import com.example.aerospace.utils.Util;

import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * description 应用消息
 */

public class ActivityAppNotify extends ActivityBaseRefresh<AppNotification> implements MySimpleRvAdapter.OnRvItemClickListener<AppNotification> {

    String[] app_notify_type_show;
    /**
     * Indexed by modular type minus one; five entries, so only types 1 to 5 have an icon.
     */
    int[] app_notify_type_icon = {R.mipmap.icon_app_health_run, R.mipmap.icon_app_score,
            R.mipmap.icon_app_vote, R.mipmap.icon_app_question, R.mipmap.icon_app_theme_activity};

    @Override
    protected void changeSomething() {
        setToolbar_title("应用消息");
        app_notify_type_show = getResources().getStringArray(R.array.app_notify_type_show);
        // Swaps the base spacing decoration for a colorless one of 10.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(10).noColor());
        adapter = new MySimpleRvAdapter<AppNotification>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, AppNotification item) {
                holder.setText(R.id.tv_notify_name, item.getModular_name());
                holder.setText(R.id.tv_notify_date, item.getTime());
                try {
                    holder.setText(R.id.tv_request_time, item.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Modular type 1 reads index 0; a type whose index falls outside either array
                // throws, and the catch leaves any view not yet set showing what the reused row
                // held before.
                try {
                    holder.setText(R.id.tv_notify_click, app_notify_type_show[item.getModular_type()-1]);
                    holder.setImageResource(R.id.iv_notify_logo, app_notify_type_icon[item.getModular_type()-1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The text is split at each carriage return plus newline, so each line becomes one
                // nested row; a null text makes the split throw and content stays null.
                List<String> content = null;
                try {
                    content = Arrays.asList(item.getTuisong_content().split("\\r\\n"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RecyclerView contentView = (RecyclerView) holder.getView(R.id.rv_content);
                contentView.setLayoutManager(new LinearLayoutManager(ActivityAppNotify.this));
                // A recycled row keeps its nested adapter and only hands it the new lines; the
                // decoration is added only when that adapter is first made, so spacing does not
                // pile up on reuse.
                if (contentView.getAdapter() != null && contentView.getAdapter() instanceof MySimpleRvAdapter) {
                    MySimpleRvAdapter<String> contentAdapter = (MySimpleRvAdapter<String>) contentView.getAdapter();
                    contentAdapter.setLists(content);
                } else {
                    MySimpleRvAdapter<String> contentAdapter = new MySimpleRvAdapter<String>(content) {
                        @Override
                        public void handleData(MyRvViewHolder holder, int position1, String item1) {
                            holder.setText(R.id.tv_item_content, item1);
                        }

                        @Override
                        public int layoutId(int position1) {
                            return R.layout.item_app_notify_content;
                        }
                    };
                    contentView.addItemDecoration(new SpaceItemDecoration(20).noColor());
                    contentView.setAdapter(contentAdapter);
                }
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_app_notify;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<AppNotification> getParseClass() {
        return AppNotification.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.appNotification;
    }


    /**
     * 1：运动步数
     * 2：我的积分
     * 3、4：健康网页
     * 5：活动详情
     * 6、7：感恩心
     */
    @Override
    public void onItemClick(int position, AppNotification item) {
        // Types without a case do nothing on tap; type 5 passes the notification's own id to the
        // detail screen.
        switch (item.getModular_type()){
            case 1:
                intent(ActivityTenThousandSteps.class);
                break;
            case 2:
                Util.starActivity("我的积分","module_my_score",this);
                break;
            case 3:
                Intent health=new Intent(this,ActivityHealthWeb.class);
                health.putExtra("enumIndex",29);
                startActivity(health);
                break;
            case 4:
                Intent vote=new Intent(this,ActivityHealthWeb.class);
                vote.putExtra("enumIndex",28);
                startActivity(vote);
                break;
            case 5:
                startActivity(new Intent(this, DetailsActivity.class)
                        .putExtra("id",item.getId()));
                break;
            case 6:
            case 7:
                Util.starActivity("感恩心","module_gex",this);
                break;

        }

    }

    /**
     * No parameters are added beyond those the base class builds.
     */
    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }
}
