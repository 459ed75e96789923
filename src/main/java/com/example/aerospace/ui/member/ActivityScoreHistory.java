/*
 * Lists the current user's past exchanges. Each row shows the item name with its count, the points
 * spent and the creation date. The base refresh activity loads the URL with the user id added, and
 * each parsed record is bound through the simple adapter.
 */
package com.example.aerospace.ui.member;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MemberExchangeHistory;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

//兑换记录
@ContentView(R.layout.base_recycler_activity)
public class ActivityScoreHistory extends ActivityBaseRefresh<MemberExchangeHistory> {
    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_score_history);
        adapter = new MySimpleRvAdapter<MemberExchangeHistory>() {
            @Override
            public void handleData(MyRvViewHolder holder, int pos, MemberExchangeHistory item) {
                // Builds text such as "Pen X 2" from the name and count.
                holder.setText(R.id.tv_name, item.welfare_name + " X " + item.welfare_count);
                holder.setText(R.id.tv_score, item.welfare_score + "");
                holder.setText(R.id.tv_date, item.create_date);
            }

            @Override
            public int layoutId(int type) {
                return R.layout.item_score_history;
            }
        };
    }

    @Override
    protected Class<MemberExchangeHistory> getParseClass() {
        return MemberExchangeHistory.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The id is read from stored user info on each request, so the list follows whoever is
        // logged in.
        params.addQueryStringParameter("id", SpUtils.getUserInfo().getUserId() + "");
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/empwelfare/useEmpwelfare";
    }
}
