/*
 * A hidden screen that lists every locally stored ActionLst row of the logged-in user instead of
 * loading from the network. postHttp is overridden to query ActionLstTable and hand the rows to a
 * simple adapter, so getParams and getUrl are never needed and return null.
 */
package com.example.aerospace.ui.step;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.SpUtils;

import org.xutils.http.RequestParams;

/**
 * 文件描述:老的数据库
 */
public class ActivityHiddenStepOldShow extends ActivityBaseRefresh<ActionLst> {
    private String memberID;

    @Override
    protected void changeSomething() {
        pageSize = 100000;
        // Rows are filtered by the current user's id, read once here.
        memberID = "" + SpUtils.getUserInfo().getUserId();
        adapter = new MySimpleRvAdapter<ActionLst>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, ActionLst lst) {
                // position is zero-based, so the first row reads "No.0" followed by its upload
                // flag.
                holder.setText(R.id.tv_position, "No." + position + "   isUpload:" + lst.getUpload());
                holder.setText(R.id.tv_data, lst.toString());
            }

            @Override
            public int layoutId(int i) {
                return R.layout.item_activity_hidden_step;
            }
        };
    }

    @Override
    protected Class<ActionLst> getParseClass() {
        return ActionLst.class;
    }

    @Override
    public void postHttp() {
        // Replaces the network load with a local query, then clears the loading flag and stops the
        // refresh spinner, so another pull can run.
        lists = new ActionLstTable(this).queryAllData(memberID);
        adapter.setLists(lists);
        loading.set(false);
        srf_layout.setRefreshing(false);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
