/*
 * Lists enterprise items in pages through the base refresh class. The Intent extra 'level' picks
 * the title, the endpoint and the type passed on, and a tap opens ActivityWebComment for that
 * item.
 */
package com.example.aerospace.ui.message;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EnterprisePress;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

/**
 * 企业新闻(level 1)、通知公告(level 2)列表
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityEntInfo extends ActivityBaseRefresh<EnterprisePress> implements MySimpleRvAdapter.OnRvItemClickListener<EnterprisePress> {

    private int level;

    @Override
    protected void changeSomething() {
        // A missing extra means 1; any value other than 1 is handled as the notice list.
        level = getIntent().getIntExtra("level", 1);
        setToolbar_title(level == 1 ? R.string.title_ent_news : R.string.title_list_news_main);
        adapter = new MySimpleRvAdapter<EnterprisePress>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterprisePress item) {
                holder.setImageUri(R.id.iv_pic, item.logo, Utils.getPicOption());
                holder.setText(R.id.tv_title, item.exercise_title);
                holder.setText(R.id.tv_date, item.createTime);
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_notice_list;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<EnterprisePress> getParseClass() {
        return EnterprisePress.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No extra parameters are added; the request goes out with whatever the base class put in.
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + (level == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter);
    }

    @Override
    public void onItemClick(int position, EnterprisePress item) {
        // Level 1 items open with type 3 and all others with type 2, matching the split in getUrl.
        startActivity(ActivityWebComment.create(this, item.exercise_title, item.id, level == 1 ? 3 : 2, "0"));
    }
}
