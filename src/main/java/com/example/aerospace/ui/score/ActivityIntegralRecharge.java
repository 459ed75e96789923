/*
 * Shows the recharge packages returned by the top-up score list endpoint, one row per
 * IntegralRechargeBean with its score, RMB price and a recommended badge when flagged. The
 * overridden getUrl, getParams and getParseClass hooks give the refresh base class the request and
 * the row type. changeSomething installs the vertical layout manager and the row adapter. Tapping
 * a row's recharge button opens PayActivity for that package, and the toolbar's right text opens
 * the recharge record list.
 */
package com.example.aerospace.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.IntegralRechargeBean;
import com.example.aerospace.ui.ActivityBaseRefreshForRecharge;
import com.example.aerospace.ui.pay.PayActivity;
import com.example.aerospace.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_integral_recharge)
public class ActivityIntegralRecharge extends ActivityBaseRefreshForRecharge<IntegralRechargeBean> {
    @ViewInject(R.id.toolbar_right)
    TextView  toolbar_right;
    /**
     * Read from the launching intent's "isVideo" extra, and false when the extra is absent.
     */
    private boolean isVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("金豆充值");
        // The right toolbar text is shown and labelled here, and integralClick handles its taps.
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText("充值记录");
        isVideo = getIntent().getBooleanExtra("isVideo",false);

    }

    @Override
    protected void changeSomething() {
        base_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MySimpleRvAdapter<IntegralRechargeBean>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_integral_recharge;
            }

            @Override
            public void handleData(MyRvViewHolder h, int position, IntegralRechargeBean data) {
                // Only an isRecommend value of exactly 1 shows the badge. Both branches set
                // visibility because a recycled holder would otherwise keep the previous row's
                // badge state.
                if (data.getIsRecommend() == 1) {
                    h.setViewVisibleGone(R.id.tuijian_iv,true);
                } else {
                    h.setViewVisibleGone(R.id.tuijian_iv,false);
                }
                h.setText(R.id.integral_tv, data.getScore() +"");
                h.setText(R.id.money_rmb, data.getRmb());
                // A new listener is set on every bind and replaces the one left from the holder's
                // previous row, so a tap always acts on the package currently shown.
                h.getView(R.id.to_recharge_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PayActivity receives the row's RMB text as "money", its score as
                        // "integral" and its package id as "integralId".
                        startActivity(new Intent(context,PayActivity.class).putExtra("money",data.getRmb())
                                .putExtra("integral",data.getScore()).putExtra("integralId",data.getId()));
                    }
                });


            }
        };

        base_rv.setAdapter(adapter);

    }

    @Event({R.id.toolbar_right})
    private void integralClick(View v){
        switch (v.getId()){
            case R.id.toolbar_right:
                 startActivity(new Intent(this,ActivityRechargeRecordList.class));
                break;

        }
    }

    @Override
    protected Class<IntegralRechargeBean> getParseClass() {
        return IntegralRechargeBean.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The user id goes in the query string and the system flag in the body, both read from the
        // stored user info each time a request is built.
        params.addQueryStringParameter("id", SpUtils.getUserInfo().getUserId() + "");
        params.addBodyParameter("systemflag",SpUtils.getUserInfo().getSystem_flag() + "");
        // A cache max age of 0 stops xUtils from reusing a cached response for this list.
        params.setCacheMaxAge(0);
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getTopUpScoreList;
    }
}
