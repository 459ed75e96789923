/*
 * Shows the user's mood for each month of the year as a line chart and as an average. When the
 * activity is created it reads the stored user and posts one request. Its callback parses a JSON
 * array of IndividualMoodData and uses only the first element. handleYearMonth turns that
 * element's twelve monthly values into chart points, skipping months whose value is 0. It passes
 * the points to ChartViewNew with an x range of 12 and writes the mean of the plotted values into
 * the text view.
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

public class FragmentMoodMonth extends FragmentBase {
    @ViewInject(R.id.tv_mood_month)
    TextView tv_mood_month;
    @ViewInject(R.id.chart_view)
    ChartViewNew mChartView;
    UserBean userBean;
    /**
     * Reused across responses and cleared at the start of each handleYearMonth call, so points
     * from an earlier response never pile up.
     */
    private List<LineChartCircleInfo> list = new ArrayList<>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userBean = SpUtils.getUserInfo();
        // Each time the activity is created a new post goes out, and the result arrives through
        // cacheCallback.
        sendYearRequest();
    }

    public DefaultMyDataCacheCallback cacheCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                // Only the first array element is plotted. A null or empty array leaves the chart
                // and text untouched, and any parse or handling error is printed and dropped.
                ArrayList<IndividualMoodData> data = GsonTools.fromJsonArray(result, IndividualMoodData.class);
                if (data != null && data.size() > 0) {
                    handleYearMonth(data.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void sendYearRequest() {
        String url = Http.HOST + Http.IndividualMood12;
        RequestParams requestParams = Utils.getParams(url);
        // The cache key is the bare URL because no user-specific parameter is added to this
        // request. It is set on the shared callback before posting.
        cacheCallback.cacheKey = url;
        x.http().post(requestParams, cacheCallback);
    }

    /**
     * 处理一年的数据
     *
     * @param data
     */
    private void handleYearMonth(IndividualMoodData data) {
        // Clearing first means a second response replaces the points instead of adding to them.
        list.clear();
        try {
            // Months run from 12 down to 1. Each non-zero value becomes a point with x = the month
            // number and y = the value passed through Utils.saveFirstNumber, while 0 counts as no
            // data and is skipped. With only mood3 and mood5 set, the list holds x 5 and then x 3.
            if (data.getMood12() != 0) {
                LineChartCircleInfo twelve = new LineChartCircleInfo();
                twelve.setCircleX(12f);
                twelve.setCircleY(Utils.saveFirstNumber(data.getMood12()));
                list.add(twelve);
            }
            if (data.getMood11() != 0) {
                LineChartCircleInfo eleven = new LineChartCircleInfo();
                eleven.setCircleX(11f);
                eleven.setCircleY(Utils.saveFirstNumber(data.getMood11()));
                list.add(eleven);
            }
            if (data.getMood10() != 0) {
                LineChartCircleInfo ten = new LineChartCircleInfo();
                ten.setCircleX(10f);
                ten.setCircleY(Utils.saveFirstNumber(data.getMood10()));
                list.add(ten);
            }
            if (data.getMood9() != 0) {
                LineChartCircleInfo nine = new LineChartCircleInfo();
                nine.setCircleX(9f);
                nine.setCircleY(Utils.saveFirstNumber(data.getMood9()));
                list.add(nine);
            }
            if (data.getMood8() != 0) {
                LineChartCircleInfo eight = new LineChartCircleInfo();
                eight.setCircleX(8f);
                eight.setCircleY(Utils.saveFirstNumber(data.getMood8()));
                list.add(eight);
            }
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
            // If a getter throws, the points added before it are kept and are still drawn and
            // averaged below.
            e.printStackTrace();
        }
        // The x axis is fixed at 12, whichever months are present.
        mChartView.setXMax(12);
        mChartView.setList(list);

        // The average covers only the plotted, non-zero months: y values 3, 4 and 5 give sum 12
        // and average 4, shown on a second line after the label.
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).getCircleY();
        }
        if (list.size() > 0) {
            float average = sum / list.size();
            tv_mood_month.setText("我的平均值\n" + Utils.saveFirstNumber(average));
        } else {
            // With no points the average would divide by zero, so a literal 0 is shown instead.
            tv_mood_month.setText("我的平均值\n0");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mood_month;
    }
}
