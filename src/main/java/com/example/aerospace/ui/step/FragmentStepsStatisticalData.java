/*
 * Shows the signed-in user's step statistics: two ranking numbers fetched from the server, and
 * three seven-day charts for steps, calories and fat. The charts are built from the local
 * ActionLstTable plus today's values held on the application object. onActivityCreated wires the
 * clicks and starts backRun, which runs check7DAY off the main thread to fill the shared label and
 * value arrays and index_max, then binds them to the charts through initViews. The chart animation
 * needs both finished data and a visible menu. The menuVisible, hasInitData and hasAnimaShow flags
 * let either backRun or setMenuVisibility start it, whichever comes second, and keep it from
 * starting twice.
 */
package com.example.aerospace.ui.step;

import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.model.BarSet;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;
import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.PersonWBLRank;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentStepsStatisticalData extends FragmentBase {

    @ViewInject(R.id.tv_tenthousand_steps)
    TextView tv_tenthousand_steps;
    @ViewInject(R.id.total_ranking)
    LinearLayout totalRankingL;
    @ViewInject(R.id.tv_rank_personal)
    TextView tv_rank_personal;
    @ViewInject(R.id.tv_rank_w_finish)
    TextView tv_rank_w_finish;
    private UserBean userBean;
    /**
     * Counts taps on the tv_go_hidden view and goes back to zero once it reaches seven.
     */
    int hiddenNumber=0;

    /**
     * One shared callback instance for the request sent by getWBLrank. It parses the response with
     * Gson into PersonWBLRank and writes only the ranking number, leaving the text unchanged when
     * parsing yields null.
     */
    DefaultMyDataCacheCallback wblCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            PersonWBLRank personWBLRank=new Gson().fromJson(result, PersonWBLRank.class);
            if (personWBLRank!=null){
                // Appending "" turns the ranking into text; an int passed to setText would be read
                // as a string resource id.
                tv_rank_w_finish.setText(personWBLRank.getRanking()+"");
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_steps_today_statistical_data;
    }

    @ViewInject(R.id.tv_date_step)
    TextView tv_date_step;
    @ViewInject(R.id.tv_date_calorie)
    TextView tv_date_calorie;
    @ViewInject(R.id.tv_date_fat)
    TextView tv_date_fat;
    private MyApplication app;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app must be set before backRun, since check7DAY reads today's step and calorie values
        // from it.
        app=MyApplication.app;
        userBean= SpUtils.getUserInfo();
        // member_id is the key for the local step records queried in check7DAY, so it must be set
        // before backRun starts.
        member_id=userBean.getUserId()+"";
        tv_tenthousand_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.starActivity("万步率排行","module_rank_wan",getActivity());
            }
        });
        totalRankingL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.starActivity("个人排名","module_rank_total",getActivity());
            }
        });
        // backRun starts the background chart work; the two ranking requests run independently and
        // each updates its own text view.
        backRun();
        getWBLrank();
        initRanking();

        getView().findViewById(R.id.tv_go_hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first six taps only count; the seventh resets the count and opens both
                // hidden step screens, one on top of the other.
                hiddenNumber++;
                if (hiddenNumber<7){
                    return;
                }
                hiddenNumber=0;
                startActivity(new Intent(getActivity(),ActivityHiddenStepShow.class));
                startActivity(new Intent(getActivity(),ActivityHiddenStepOldShow.class));

            }
        });
    }

    private void getWBLrank() {
        String url= Http.HOST+Http.findPersonalWblRankingByUserId;
        // Because wblCallback is a field, each call reassigns its cacheKey to this request's URL
        // before posting.
        wblCallback.cacheKey=url;
        RequestParams requestParams= Utils.getParams(url);
        x.http().post(requestParams,wblCallback);
    }

    /**
     * The rank is fetched from the server only when the stored last-rank date differs from today's
     * yyyyMMdd string; otherwise the stored rank text is shown without a request.
     */
    private void initRanking() {
        String date = SpUtils.getLastRankDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayDate = format.format(new Date());
        // Calling equals on todayDate keeps a null stored date on the fetch path.
        if (!todayDate.equals(date)) {
            getRanking();
        } else {
            String lastRank = SpUtils.getLastRank();
            tv_rank_personal.setText(lastRank);
        }
    }

    private void getRanking() {
        String url = Http.HOST + "/action/getRank";
        RequestParams requestParams = Utils.getParams(url);
        x.http().post(requestParams, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getInt throws JSONException when rankingCount is missing or not a number;
                    // the catch then leaves the text, the cached rank and the date unchanged.
                    int rankingCount = obj.getInt("rankingCount");
                    // -1 is treated as no rank. The placeholder text is both shown and cached, so
                    // the cached path in initRanking shows the same thing.
                    if (-1 == rankingCount) {
                        tv_rank_personal.setText("暂无排名");
                        SpUtils.setLastRank("暂无排名");
                    } else {
                        tv_rank_personal.setText(rankingCount + "");
                        SpUtils.setLastRank(rankingCount + "");
                    }
                    SpUtils.setLastRankDate();
                    // After a successful response the rank view is disabled; onError enables it
                    // again.
                    tv_rank_personal.setEnabled(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable result, boolean isOnCallback) {
                super.onError(result, isOnCallback);
                tv_rank_personal.setEnabled(true);
            }
        });
    }

    /**
     * Builds the dashed grid paint: a 1 px stroke with dashes 10 px on and 3 px off, at dash phase
     * 1.
     */
    private Paint initPaint(int color) {
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        //虚线line
        gridPaint.setColor(color);
        gridPaint.setStrokeWidth(1);
        PathEffect effects = new DashPathEffect(new float[]{10, 3}, 1);
        gridPaint.setPathEffect(effects);
        return gridPaint;
    }

    @ViewInject(R.id.chart_step)
    private LineChartView chart_step;
    @ViewInject(R.id.chart_calorie)
    private LineChartView chart_calorie;
    @ViewInject(R.id.chart_fat)
    private BarChartView chart_fat;//脂肪消耗

    /**
     * lables holds the seven "MM-dd" axis labels and lables_check the matching full "yyyy-MM-dd"
     * strings used to match records. Index 0 is six days ago and index 6 is today, and values,
     * values_calorie and values_fat share these indexes.
     */
    private String[] lables = new String[7];
    private String[] lables_check = new String[7];
    private float[] values = new float[7];
    /**
     * Index of the day with the most steps; all three charts take their axis top from this index,
     * and the two line charts also place their tooltip there.
     */
    int index_max = 0;

    private float[] values_calorie = new float[7];//千卡

    private float[] values_fat = new float[7];

    private String member_id;

    /**
     * 检测七天的数据，包括 步数，卡路里，脂肪
     */
    private void check7DAY() {
        // ymNum moves the calendar back six days, so that together with today the slots cover
        // ymdNum days. maxValue 5 is the floor a day must exceed to become index_max.
        int ymdNum = 7;
        int ymNum = 6;
        int maxValue = 5;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf_show = new SimpleDateFormat("MM.dd");
        String date_small1 = sdf.format(c.getTime());
        String date_small = sdf_show.format(c.getTime());
        c.add(Calendar.DAY_OF_YEAR, -ymNum);
        String date_max1 = sdf.format(c.getTime());
        String date_max = sdf_show.format(c.getTime());
        dateRange = "(" + date_max + "~" + date_small + ")";
        for (int i = 0; i < ymdNum; i++) {
            lables_check[i] = sdf.format(c.getTime());
            // substring(5) drops the leading "yyyy-", so a "yyyy-MM-dd" string becomes "MM-dd".
            lables[i] = lables_check[i].substring(5);
            // The calendar is not advanced after the last label, so it ends on today and slot 6 is
            // today.
            if (i != 6)
                c.add(Calendar.DAY_OF_YEAR, +1); //当前日期加一天
        }
        LogUtil.i("7========" + Arrays.toString(lables));
        ActionLstTable actionLstTable = new ActionLstTable(getActivity());
        // Fetches this member's records from six days ago through today, both bounds in yyyy-MM-dd
        // form.
        ArrayList<ActionLst> actionLsts = actionLstTable.queryThisMonth(member_id, date_max1, date_small1);
        ActionLst actionBean;
        String day;
        for (int i = 0; i < lables_check.length; i++) {
            for (int j = 0; j < actionLsts.size(); j++) {
                actionBean = actionLsts.get(j);
                try {
                    // action_id is read as a millisecond timestamp; a non-numeric id yields an
                    // empty day that matches no label.
                    day = sdf.format(new Date(Long.parseLong(actionBean.getAction_id())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    day = "";
                }
                if (day.startsWith(lables_check[i])) {//与所需做新数据判断
                    // When one day has several records, the one with the most steps wins, and its
                    // calorie gives that day's calorie and fat values, so all three come from the
                    // same record. For example, records of 3000 and 5000 steps on one day leave
                    // 5000 together with the second record's calorie.
                    if (values[i] < actionBean.getStep()) {
                        values[i] = actionBean.getStep();
                        // The calorie value is divided by 4.186, and fat is that result divided by
                        // 7.7.
                        values_calorie[i] = actionBean.getCalorie() / 4.186f;
                        values_fat[i] = actionBean.getCalorie() / 4.186f / 7.7f;
                    }
                }
            }
        }

        // Today's slot is overwritten from the application's values, whatever the table held for
        // today.
        values[6] = app.step_number;//当天使用本地存储的步数
        values_calorie[6] = app.calorie / 4.186f;
        values_fat[6] = (app.calorie / 4.186f) / 7.7f;
        // Only a value above 5 and above the current maximum moves index_max. For example, steps
        // {0,3,1200,800,0,0,9000} give index_max 6 and maxValue 9000, while values all at or below
        // 5 leave index_max where it was.
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 5) {
                if (values[i] > maxValue) {
                    index_max = i;
                    maxValue = (int) values[i];
                }
            }
        }
    }

    private String dateRange;

    /**
     * Fills the date texts, tooltips and charts; backRun() calls this on the main thread.
     */
    private void initViews() {
        tv_date_step.setText(dateRange);
        tv_date_calorie.setText(dateRange);
        tv_date_fat.setText(dateRange);
        // The step and calorie charts each get their own tooltip instance.
        mTip = getTip();
        mTip_calorie = getTip();
        initStep();
        initCalorie();
        initFat();
    }

    Tooltip mTip;

    private Tooltip getTip() {
        Tooltip tip = new Tooltip(getActivity(), R.layout.linechart_white_tips, R.id.value);
        tip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        // The tooltip is 60 × 25 dp, converted to pixels.
        tip.setDimensions((int) Tools.fromDpToPx(60), (int) Tools.fromDpToPx(25));
        // The 200 ms fade-and-scale enter and exit animations are set only on API 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
            // Scaling pivots on the bottom edge, half of 65 dp in from the left.
            tip.setPivotX(Tools.fromDpToPx(65) / 2);
            tip.setPivotY(Tools.fromDpToPx(25));
        }
        return tip;
    }

    Tooltip mTip_calorie;

    private void initStep() {
        chart_step.setTooltips(mTip);

        // LineSet pairs each label with the value at the same index, so lables and values must be
        // the same length.
        LineSet dataset = new LineSet(lables, values);
        dataset.setColor(Color.parseColor("#ffffff"))
                .setFill(Color.parseColor("#00000000"))
                .setDotsColor(Color.parseColor("#ffffff"))
                .setSmooth(true)
                .setThickness(4);
        chart_step.addData(dataset);

        // The step axis top is 10% above the highest day. If no day exceeds 5 steps, the top is 5.
        chart_step.setGrid(ChartView.GridType.VERTICAL, 1, 6, initPaint(Color.WHITE))
                .setAxisBorderValues(0, (int) (Math.max(values[index_max], 5) * 1.1f))
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"))
                .setXAxis(false)
                .setYAxis(false)
        ;
    }

    private void initCalorie() {
        BigDecimal b;
        for (int i = 0; i < values_calorie.length; i++) {
            // Rounds each calorie value half-up to two decimals in place, so the tooltip and the
            // axis use the rounded value; for example, 123.456 becomes 123.46.
            b = new BigDecimal(values_calorie[i]);
            values_calorie[i] = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        chart_calorie.setTooltips(mTip_calorie);

        LineSet dataset = new LineSet(lables, values_calorie);
        dataset.setColor(Color.parseColor("#7fbe25"))
                .setFill(Color.parseColor("#00000000"))
                .setDotsColor(Color.parseColor("#ffffff"))
                .setSmooth(true)
                .setThickness(4);
        chart_calorie.addData(dataset);
        // The axis top comes from the rounded peak calorie. Below 2 it is val + 1 (1 gives 2);
        // otherwise it is val × 1.5 rounded half up (5 gives 7.5 + 0.5 = 8).
        int val = Math.round(values_calorie[index_max]);
        int a = 0;
        if (val < 2) {
            a = val + 1;
        } else {
            a = (int) (val * 1.5f + 0.5f);
        }
        chart_calorie.setGrid(ChartView.GridType.VERTICAL, 1, 6, initPaint(Color.parseColor("#01ca89")))
                .setAxisBorderValues(0, a)
                .setXAxis(false)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"));

    }

    private String[] labels_fat = new String[7];

    private void initFat() {
        DecimalFormat df = new DecimalFormat("#.##");
        for (int i = 0; i < values_fat.length; i++) {
            // The bar labels are the fat values themselves, with at most two decimals and trailing
            // zeros dropped, e.g. 0.5 shows "0.5" and 0 shows "0".
            labels_fat[i] = df.format(values_fat[i]) + "";
        }
        BarSet barSet = new BarSet(labels_fat, values_fat);
        barSet.setColor(Color.parseColor("#7fbe25"));
        chart_fat.addData(barSet);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Bar spacing is derived from screen width: subtract four dp10 margins, divide by seven
        // days, subtract one more dp10, then double. For example, 1080 px with dp10 = 30 px gives
        // (1080 − 120) / 7 − 30 = 107, so the spacing is 214.
        width = (width - getResources().getDimensionPixelSize(R.dimen.dp10) * 4) / 7 - getResources().getDimensionPixelSize(R.dimen.dp10);
        chart_fat.setBarSpacing(width * 2);
        chart_fat.setRoundCorners(Tools.fromDpToPx(10));
        chart_fat.setBarBackgroundColor(Color.parseColor("#00000000"));
        chart_fat.setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, Math.max(1, (int) Math.ceil(values_fat[index_max] * 1.5f)))
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#999999"))
                .setAxisColor(Color.parseColor("#86705c"));
    }

    private void backRun() {
        // check7DAY runs in doInBackground because it queries the local table; chart setup waits
        // for onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Any exception from the data query is printed and reported as false, so the
                // charts are not set up and hasInitData stays false.
                try {
                    check7DAY();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                super.onPostExecute(ok);
                // A failed query leaves the views and hasInitData untouched.
                if (!ok) {
                    return;
                }
                try {
                    initViews();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // hasInitData is set only after initViews succeeds, so setMenuVisibility waits for
                // charts that already hold data.
                hasInitData = true;
                try {
                    if (menuVisible && !hasAnimaShow) {
                        showAnim();//如果init前就已经setMenuVisibility ,则加载图表
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public boolean menuVisible;//在这个界面 显示了
    public boolean hasInitData;//初始化完成，数据都检索好了
    public boolean hasAnimaShow;//动画是否已经显示过了

    private void showAnim() {
        // Set first, so that a later call from setMenuVisibility or onPostExecute does not start
        // the animation again.
        hasAnimaShow = true;
        Runnable endAction_step = new Runnable() {
            @Override
            public void run() {
                // When the bounce animation ends, the tooltip is placed on the index_max entry of
                // dataset 0 and shows that day's value.
                mTip.prepare(chart_step.getEntriesArea(0).get(index_max), values[index_max]);
                chart_step.showTooltip(mTip, true);
            }
        };
        Animation anim_step = new Animation().setEasing(new BounceEase()).setEndAction(endAction_step);
        chart_step.show(anim_step);

        Runnable endAction_calorie = new Runnable() {
            @Override
            public void run() {
                mTip_calorie.prepare(chart_calorie.getEntriesArea(0).get(index_max), values_calorie[index_max]);
                chart_calorie.showTooltip(mTip_calorie, true);
            }
        };
        Animation anim_calorie = new Animation().setEasing(new BounceEase()).setEndAction(endAction_calorie);
        chart_calorie.show(anim_calorie);
        // The fat chart animates with default settings and gets no tooltip.
        chart_fat.show();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;

        // Before the view exists, the flag is only stored; onPostExecute reads it later.
        if (getView() != null) {
            if (menuVisible && hasInitData && !hasAnimaShow) {//初始化结束，才运行动画，否则在onPostExecute()里运行动画
                showAnim();
            }
        }
    }
}
