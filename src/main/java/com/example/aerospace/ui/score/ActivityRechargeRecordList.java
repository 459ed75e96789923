/*
 * Lists the user's recharge orders from the user score order endpoint, with one row per
 * IntegralRechargeRecordBean. Each row shows the order number, creation time, score bought, RMB
 * paid and expiry date, and the labels come from format string resources. After the base class
 * processes a load, listChange shows the swipe-refresh list when temp has rows and otherwise shows
 * an empty-state panel. getParams adds nothing, so the request carries only what the base class
 * puts in it.
 */
package com.example.aerospace.ui.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.IntegralRechargeRecordBean;
import com.example.aerospace.ui.ActivityBaseRefreshForRechargeList;
import com.example.aerospace.utils.TimeUtils;
import com.example.aerospace.widgets.NetWorkErrorLinearLayoutRechargeRecord;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge_record_list)
public class ActivityRechargeRecordList extends ActivityBaseRefreshForRechargeList<IntegralRechargeRecordBean> {
    @ViewInject(R.id.toolbar_back)
    ImageView toolbar_back;
    @ViewInject(R.id.is_empty)
    NetWorkErrorLinearLayoutRechargeRecord is_empty;
    @ViewInject(R.id.srf_layout)
    SwipeRefreshLayout srf_layout;
    /**
     * Bound to the base_rv view id under a local name, and changeSomething gives it its layout
     * manager and adapter.
     */
    @ViewInject(R.id.base_rv)
    RecyclerView recharge_record_rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void changeSomething() {
        setToolbar_title("充值记录");
        recharge_record_rl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MySimpleRvAdapter<IntegralRechargeRecordBean>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_recharge_record_list;
            }

            @Override
            public void handleData(MyRvViewHolder h, int position, IntegralRechargeRecordBean bean) {
                // pay_order_id and pay_integrals are format resources that take the order number
                // and the score as their argument.
                h.setText(R.id.order_id_tv, getResources().getString(R.string.pay_order_id, bean.getOrderNumber()));
                // Creation and end dates both pass through TimeUtils.formatdate, and the end date
                // is then wrapped in the term_of_validity text.
                h.setText(R.id.order_time_tv, TimeUtils.formatdate(bean.getCreateDate()));
                h.setText(R.id.pay_integral_sum, getResources().getString(R.string.pay_integrals, bean.getOrderScore() + ""));
                h.setText(R.id.pay_money_tv, bean.getOrderRmb() + "");
                h.setText(R.id.term_of_validity_tv, getResources().getString(R.string.term_of_validity, TimeUtils.formatdate(bean.getEndDate())));

            }
        };

        recharge_record_rl.setAdapter(adapter);
    }

    @Override
    public void listChange() {
        // The base class runs first so that temp reflects the latest load before it is checked.
        super.listChange();
        // A null temp and an empty temp both count as no records. In that case the refresh layout
        // is hidden and the panel shows a fixed message, no second line, the a1 image and no retry
        // button.
        if (temp != null && temp.size() > 0) {
            is_empty.setVisibility(View.GONE);
            srf_layout.setVisibility(View.VISIBLE);
        } else {
            is_empty.setVisibility(View.VISIBLE);
            srf_layout.setVisibility(View.GONE);
            is_empty.setShowEmptytxt1("暂时还没有记录，稍后再来看看吧");
            is_empty.setShowEmptytxt2(null);
            is_empty.setResIdEmpty(R.mipmap.a1);
            is_empty.setmBtnReTryVisibility(View.GONE);

        }
    }

    @Override
    protected Class<IntegralRechargeRecordBean> getParseClass() {
        return IntegralRechargeRecordBean.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getUserScoreOrderByUserId;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Returned unchanged, so no parameters are added beyond those the caller set.
        return params;
    }
}
