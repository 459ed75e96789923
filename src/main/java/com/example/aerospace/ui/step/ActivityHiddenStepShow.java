/*
 * A hidden screen that lists every UpLoadActionSteps row from ActionStepsAllDayTable, with no
 * filter by user. postHttp queries the local table instead of making a request, so getParams and
 * getUrl return null.
 */
package com.example.aerospace.ui.step;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.step.db.ActionStepsAllDayTable;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;

public class ActivityHiddenStepShow extends ActivityBaseRefresh<UpLoadActionSteps> {
    @Override
    protected void changeSomething() {
        pageSize = 100000;
        adapter = new MySimpleRvAdapter<UpLoadActionSteps>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, UpLoadActionSteps lst) {
                // Shows the zero-based index and the upload flag, followed by the row's toString
                // output.
                holder.setText(R.id.tv_position, "No." + position + "   isUpload:" + lst.getIsUpload());
                holder.setText(R.id.tv_data, lst.toString());
            }

            @Override
            public int layoutId(int i) {
                return R.layout.item_activity_hidden_step;
            }
        };
    }

    @Override
    protected Class<UpLoadActionSteps> getParseClass() {
        return UpLoadActionSteps.class;
    }

    @Override
    public void postHttp() {
        // Reloads the whole table on each refresh, then resets the loading flag and spinner so the
        // next pull is accepted.
        lists = new ActionStepsAllDayTable(this).queryAllData();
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
