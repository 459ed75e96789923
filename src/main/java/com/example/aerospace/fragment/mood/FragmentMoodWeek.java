/*
 * Plots the user's moods for one week as a line chart and shows their average. It works like the
 * month view but posts to a different endpoint, with a siteId taken from the stored user. It then
 * maps seven values instead of twelve, skipping zeros, and sets the chart's x range to 7.
 */
package com.example.aerospace.fragment.mood;

import android.os.Bundle;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.IndividualMoodData;
import com.example.aerospace.bean.LineChartCircleInfo;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.ChartViewNew;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentMoodWeek extends FragmentBase {
    @ViewInject(R.id.tv_mood_week)
    TextView tv_mood_week;
    @ViewInject(R.id.chart_view)
    ChartViewNew mChartView;
    UserBean userBean;
    private List<LineChartCircleInfo> list = new ArrayList<>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userBean must be loaded before sendRequest, which reads its third-department id, so
        // these two lines can't be swapped.
        userBean = SpUtils.getUserInfo();
        sendRequest();
    }

    private DefaultMyDataCacheCallback cacheCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                ArrayList<IndividualMoodData> data = GsonTools.fromJsonArray(result, IndividualMoodData.class);
                // Only the first array element is plotted. An empty result leaves the view
                // unchanged, and errors are printed and dropped.
                if (data != null && data.size() > 0) {
                    handleWeek(data.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 发送请求，参数 siteId
     */
    private void sendRequest() {
        String url = Http.HOST + Http.IndividualMood;
        RequestParams requestParams = Utils.getParams(url);
        requestParams.addBodyParameter("siteId", "" + userBean.getThirdDeptmentId());
        // The cache key appends the siteId, so a response cached for one department doesn't show
        // for another; for id 42 the key is the URL plus "_42".
        cacheCallback.cacheKey = url + "_" + userBean.getThirdDeptmentId();
        x.http().post(requestParams, cacheCallback);
    }

    /**
     * 处理一周的数据
     *
     * @param data
     */
    private void handleWeek(IndividualMoodData data) {
        // Clearing first keeps a later response from adding to the previous points.
        list.clear();
        try {
            // Values go from 7 down to 1. Each non-zero one becomes a point at x = its index, with
            // y passed through Utils.saveFirstNumber, while 0 means no data and is skipped. With
            // only mood2 and mood6 set, the list holds x 6 and then x 2.
            if (data.getMood7() != 0) {
                LineChartCircleInfo seven = new LineChartCircleInfo();
                seven.setCircleX(7f);
                seven.setCircleY(Utils.saveFirstNumber(data.getMood7()));
                list.add(seven);
            }
            if (data.getMood6() != 0) {
                LineChartCircleInfo six = new LineChartCircleInfo();
                six.setCircleX(6f);
                six.setCircleY(Utils.saveFirstNumber(data.getMood6()));
                list.add(six);
            }
            if (data.getMood5() != 0) {
                LineChartCircleInfo five = new LineChartCircleInfo();
                five.setCircleX(5f);
                five.setCircleY(Utils.saveFirstNumber(data.getMood5()));
                list.add(five);
            }
            if (data.getMood4() != 0) {
                LineChartCircleInfo four = new LineChartCircleInfo();
                four.setCircleX(4f);
                four.setCircleY(Utils.saveFirstNumber(data.getMood4()));
                list.add(four);
            }
            if (data.getMood3() != 0) {
                LineChartCircleInfo three = new LineChartCircleInfo();
                three.setCircleX(3f);
                three.setCircleY(Utils.saveFirstNumber(data.getMood3()));
                list.add(three);
            }
            if (data.getMood2() != 0) {
                LineChartCircleInfo two = new LineChartCircleInfo();
                two.setCircleX(2f);
                two.setCircleY(Utils.saveFirstNumber(data.getMood2()));
                list.add(two);
            }
            if (data.getMood1() != 0) {
                LineChartCircleInfo one = new LineChartCircleInfo();
                one.setCircleX(1f);
                one.setCircleY(Utils.saveFirstNumber(data.getMood1()));
                list.add(one);
            }
        } catch (Exception e) {
            // A getter that throws keeps the points added before it, and they are still drawn and
            // averaged.
            e.printStackTrace();
        }
        mChartView.setXMax(7);
        mChartView.setList(list);

        // The average divides by the number of plotted days, not by 7, so y values 2 and 4 give 3.
        // With no points the else branch shows 0 rather than dividing by zero.
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).getCircleY();
        }
        if (list.size() > 0) {
            float average = sum / list.size();
            tv_mood_week.setText("我的平均值\n" + Utils.saveFirstNumber(average));
        } else {
            tv_mood_week.setText("我的平均值\n0");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mood_week;
    }
}
