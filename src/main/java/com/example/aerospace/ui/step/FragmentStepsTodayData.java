/*
 * Shows today's step figures: a ring of progress toward a daily target, the step count, two
 * derived values, a morning bar, an afternoon bar, a three-entry grid and three optional modules.
 * onActivityCreated places the modules in the order given by the user's module codes, starts two
 * network requests for web links and a history total, then calls updateStep. updateStep reads
 * today's data from the chosen source, splits it into morning and afternoon counts, and starts a
 * one-time count-up animation. When that animation ends, a one-second timer calls updateStep again
 * through mHandler on the main thread. The step, morning and afternoon counters are fields shared
 * by the animation, the timer and the click handlers.
 */
package com.example.aerospace.ui.step;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.HistoryStepTotal;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.bean.WbzModularObjects;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.fragment.FragmentStepsTodayTargetSteps;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.utils.XiaoMiUtils;
import com.example.aerospace.widgets.ColorfulRingProgressViews;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Expects the layout to hold the ids injected below, and expects step_today_layout to already have
 * a first child that the modules are placed after.
 */
public class FragmentStepsTodayData extends FragmentBase {

    /**
     * Rows for the grid adapter, one map per entry, filled by initTopItem.
     */
    List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private int[] imagesRes = {R.mipmap.fragment_steps_today_data_pk,
            R.mipmap.fragment_steps_today_data_honor_roll, R.mipmap.fragment_steps_today_data_running
    };

    private String[] itemName = {"我要PK", "荣誉榜", "约跑",};
    /**
     * Sets the grid's entry count, so imagesRes must have at least this many entries.
     */
    int length = itemName.length;

    private LinearLayout road_map_ll;
    @ViewInject(R.id.step_today_layout)
    LinearLayout step_today_layout;
    @ViewInject(R.id.crpv)
    ColorfulRingProgressViews crpv;
    @ViewInject(R.id.steps_data_sources)
    ImageView stepsDataSourcesIv;
    @ViewInject(R.id.steps)
    TextView stepsTv;
    @ViewInject(R.id.today_target_steps)
    TextView todayTargetStepsTv;
    @ViewInject(R.id.calorie_tv)
    TextView calorietv;
    @ViewInject(R.id.travel_mileage_tv)
    TextView travelMileageTv;
    @ViewInject(R.id.consumption_of_fat_tv)
    TextView consumptionOfFatTv;
    @ViewInject(R.id.today_data_ly)
    View todayDataLy;
    private int targetSteps = 0;
    private ProgressBar amStepSeekbar, pmStepSeekbar;
    private TextView amStepsTv, pmStepsTv, activity_introduction, activity_introductions;
    private int amSteps, pmSteps;
    private int startSteps, endSteps;
    /**
     * Animated counters for the morning, afternoon and total values. They start at 0 and climb
     * toward amSteps, pmSteps and tempStep in progressRunnable.
     */
    private int TamStep, TpmStep, TtempStep;
    /**
     * 动画是否已结束
     */
    private boolean hasAnimaShowFinish;

    private GridView sgv_run;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Today's total steps from the chosen source, written by updateStep. It is the end value of
     * the ring animation.
     */
    private int tempStep;
    /**
     * Module codes that set which include views are shown and in what order.
     */
    private ArrayList<WbzModularObjects> wbzModularObjes = new ArrayList<>();
    /**
     * Maps each module code to its inflated view, so the placement loop can look views up by code.
     */
    private HashMap<String, View> addView = new HashMap<>();

    private UserBean userBean;
    private String member_id;
    private MyApplication app;
    /**
     * Total from the history request. It is shown in consumptionOfFatTv and sent as the step
     * parameter of the road-map page.
     */
    private long historyStep = 0;
    /**
     * Step sizes for each animation frame, recomputed on every frame from the current totals.
     */
    private int interval_total = 0, interval3 = 0, interval4 = 0;

    private SharedPreferences action_info;

    @Override
    public int getLayout() {
        return R.layout.fragment_steps_today_data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wbzModularObjes = SpUtils.getUserInfo().getWbzModularObjes();
        targetSteps = SpUtils.getTargrtSteps();
        //初始化三个view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View includeFragmentAmPmLl = inflater.inflate(R.layout.include_fragment_am_pm_ll, null);
        View includeFragmentAgvRun = inflater.inflate(R.layout.include_fragment_agv_run, null);
        View includeFragmentStepsRoadMap = inflater.inflate(R.layout.include_fragment_steps_road_map, null);
        activity_introduction = (TextView) includeFragmentAmPmLl.findViewById(R.id.activity_introduction);
        amStepSeekbar = (ProgressBar) includeFragmentAmPmLl.findViewById(R.id.am_step_seekbar);
        pmStepSeekbar = (ProgressBar) includeFragmentAmPmLl.findViewById(R.id.pm_step_seekbar);
        amStepsTv = (TextView) includeFragmentAmPmLl.findViewById(R.id.am_steps_tv);
        pmStepsTv = (TextView) includeFragmentAmPmLl.findViewById(R.id.pm_steps_tv);
        activity_introductions = (TextView) includeFragmentStepsRoadMap.findViewById(R.id.activity_introductions);
        sgv_run = (GridView) includeFragmentAgvRun.findViewById(R.id.sgv_run);
        road_map_ll = (LinearLayout) includeFragmentStepsRoadMap.findViewById(R.id.road_map_ll);

        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView.put("wbz_zsms", includeFragmentAmPmLl);
        addView.put("wbz_ryb", includeFragmentAgvRun);
        addView.put("wbz_lxt", includeFragmentStepsRoadMap);
        // With no saved module list, all three modules are shown in a fixed default order.
        if (wbzModularObjes == null || wbzModularObjes.size() == 0) {
            wbzModularObjes = new ArrayList<>();
            wbzModularObjes.add(new WbzModularObjects().setWbz_code("wbz_zsms"));
            wbzModularObjes.add(new WbzModularObjects().setWbz_code("wbz_ryb"));
            wbzModularObjes.add(new WbzModularObjects().setWbz_code("wbz_lxt"));
        }
        LogUtil.i("wbzModularObjes.size()" + wbzModularObjes.size());
        // Each module is inserted after the modules already placed, keeping child 0 of step_today_layout first.
        // Unknown codes are skipped.
        int insertIndex = 1;
        for (int i = 0; i < wbzModularObjes.size(); i++) {
            String wbz_code = wbzModularObjes.get(i).getWbz_code();
            // A code listed twice would add a view that already has a parent, and ViewGroup
            // rejects that with an exception, so codes are expected to be unique.
            if (TextUtils.equals(wbz_code, "wbz_zsms")) {
                step_today_layout.addView(addView.get("wbz_zsms"), insertIndex++, linearLayoutLayoutParams);
            } else if (TextUtils.equals(wbz_code, "wbz_lxt")) {
                step_today_layout.addView(addView.get("wbz_lxt"), insertIndex++, linearLayoutLayoutParams);
            } else if (TextUtils.equals(wbz_code, "wbz_ryb")) {
                step_today_layout.addView(addView.get("wbz_ryb"), insertIndex++, linearLayoutLayoutParams);
            }
        }

        // Preferences are kept per user because the file name ends with the user id.
        action_info = getActivity().getSharedPreferences("ACTION_INFO" + SpUtils.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        app = MyApplication.app;
        userBean = SpUtils.getUserInfo();
        member_id = userBean.getUserId() + "";
        getURl3();
        getNetStepHistory();
        initTopItem();
        initData();
        updateStep();
    }

    /**
     * Sets up the target label, the timer executor, the source-specific loading and every click
     * listener. It runs once, from onActivityCreated.
     */
    private void initData() {
        pmStepSeekbar.setEnabled(false);
        amStepSeekbar.setEnabled(false);
        df_two = new DecimalFormat("0.00");
        // The ",###,###" pattern groups thousands, so a target of 8000 shows as "8,000".
        todayTargetStepsTv.setText(parseMoney(",###,###", targetSteps));
        df_two.setRoundingMode(RoundingMode.FLOOR);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

        int stepDataType = SpUtils.getStepDataType();
        switch (stepDataType) {
            case STEP_TYPE_NORMAL:
                break;
            case STEP_TYPE_SHEALTH:
                getShealth();
                break;
            case STEP_TYPE_XIAOMI:
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String xiaoMiStartDate = SpUtils.getXiaoMiStartDate();
                // Plain string comparison orders these dates correctly because yyyy-MM-dd is
                // zero-padded. For example, "2-digit" months make "…-09-30" sort before "…-10-01".
                // Earlier days are saved only when the stored start date is before today.
                if (!TextUtils.isEmpty(xiaoMiStartDate) && xiaoMiStartDate.compareTo(today) < 0) {
                    XiaoMiUtils.saveXiaoMiStep(xiaoMiStartDate, today);
                }
                XiaoMiUtils.getCurrentStep(today);
                break;
        }

        road_map_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lineMapUrl stays null until the getURl3 response arrives, so taps before then do
                // nothing.
                if (!TextUtils.isEmpty(lineMapUrl)) {
                    String basicParams = ActivityHealthWeb.getBasicParams();
                    String param = "&step=" + historyStep;
                    startActivity(ActivityHealthWeb.createIntent(getActivity(),
                            getString(R.string.health_step_tab_line),
                            lineMapUrl + basicParams + param, true));
                }
            }
        });
        stepsDataSourcesIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityStepDataType.class));
            }
        });


        todayDataLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentStepsTodayTargetSteps.create().setOkCancelListener(new FragmentStepsTodayTargetSteps.OkCancelListener() {

                    @Override
                    public void okClick(String cont) {
                        // Integer.valueOf throws on text that is not a whole number, so the dialog
                        // must return digits. The new target is saved, then updateStep redraws the
                        // ring against it.
                        targetSteps = Integer.valueOf(cont);
                        SpUtils.setTargrtSteps(targetSteps);
                        todayTargetStepsTv.setText(parseMoney(",###,###", targetSteps));
                        updateStep();
                    }

                    @Override
                    public void cancelClick() {

                    }

                }).setTitle("设定今日目标步数").show(getActivity().getSupportFragmentManager(), "make group");
            }
        });

        // Both introduction links are gated on activityUrl having loaded, but they open fixed
        // module codes rather than that URL.
        if (activity_introduction != null) {
            activity_introduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityUrl)) {
                        Util.starActivity("活动介绍", "module_intro_z3m4", getActivity());
                    }
                }
            });
        }
        if (activity_introductions != null) {
            activity_introductions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityUrl)) {
                        Util.starActivity("活动介绍", "module_intro_map", getActivity());
                    }
                }
            });
        }
    }

    /**
     * Runs the count-up loop on its own HandlerThread. It replaces the main-thread handler, so
     * later postDelayed and removal calls in progressRunnable and onDestroyView act on this
     * thread's queue.
     */
    private void startAnimation() {
        HandlerThread mThread = new HandlerThread("stepAnimation");
        mThread.start();
        handler = new Handler(mThread.getLooper());
        handler.post(progressRunnable);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;

        if (getView() != null && menuVisible) {
            showAnimation();
        }
    }

    private void showAnimation() {
        // The animation starts only when three conditions all hold: the page is visible, the
        // morning and afternoon counts have been computed, and it has not run before. So it plays
        // at most once per fragment instance.
        if (!menuVisible || !hasInitData || hasAnimaShow) return;
        hasAnimaShow = true;
        startAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears any pending animation frames so none are posted after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the cache key to the request URL before loading cached data and posting, so both the
     * cached and the live result go through historyStepCallback.
     */
    public void getNetStepHistory() {
        String url = Http.HOST + Http.getHistoryStep;
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("deviceId", SpUtils.getUUID());
        historyStepCallback.cacheKey = url;
        historyStepCallback.loadCacheData();
        x.http().post(params, historyStepCallback);
    }

    /**
     * Pairs imagesRes[i] with itemName[i] in one map per entry. SimpleAdapter then binds those two
     * keys to the image and text ids of each grid cell.
     */
    public void initTopItem() {
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImageView", imagesRes[i]);
            map.put("ItemTextView", itemName[i]);
            data.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(
                getActivity(),
                data,
                R.layout.gridview_item_gragment_steps_today,
                new String[]{"ItemImageView", "ItemTextView"},
                new int[]{R.id.item_grid_image, R.id.item_grid_text});
        sgv_run.setAdapter(saImageItems);
        sgv_run.setOnItemClickListener(new GridViewItemOnClick());
    }

    // gridView中的每一个item的点击事件
    public class GridViewItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the itemName order. The honor-roll page opens only after getURl3
            // has supplied its URL.
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), ActivityRunPK.class));
                    break;
                case 1:
                    if (!TextUtils.isEmpty(honorListUrl)) {
                        startActivity(new Intent(getActivity(), ActivityHealthWeb.class)
                                .putExtra("title", getString(R.string.health_step_tab_rank))
                                .putExtra("url", honorListUrl + ActivityHealthWeb.getBasicParams()));
                    }
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), ActivityPlanRunList.class));
                    break;
            }
        }
    }

    /**
     * Runs on the scheduled executor's thread and only posts message 1, so updateStep itself runs
     * on mHandler's thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private static final int STEP_TYPE_NORMAL = 0;
    private static final int STEP_TYPE_SHEALTH = 1;
    private static final int STEP_TYPE_XIAOMI = 2;

    /**
     * 每隔50毫秒延后执行
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("tempStep-" + tempStep);

            // Divides the total into about 20 steps, with a minimum step of 1. For example,
            // tempStep 5000 gives 250 per frame, so the counter shows 0, 250 … 5000 and stops when
            // it reaches 5250. That is 21 frames 50 ms apart. With tempStep 10, the step is 1.
            interval_total = (int) (tempStep / 20.0f);
            if (interval_total == 0) interval_total = 1;

            // Morning and afternoon steps use whole-number division by 20, so a count under 20
            // gives a step of 0 and that counter does not advance.
            interval3 = amSteps / 20;
            interval4 = pmSteps / 20;
            if (TtempStep <= tempStep) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View updates must run on the UI thread, so each frame hops there.
                            // The next frame is posted from inside this block, so frames never
                            // overlap.
                            float targetStepsProgress = TtempStep * 100f / targetSteps;
                            LogUtil.i("tempStep-____" + targetStepsProgress + "TtempStep" + TtempStep);
                            crpv.setPercent(targetStepsProgress);
                            stepsTv.setText(parseMoney(",###,###", TtempStep));

                            TtempStep = TtempStep + interval_total;
                            if (TamStep <= amSteps) {
                                amStepsTv.setText(parseMoney(",###,###", TamStep));
                                // Progress is steps divided by 30, so 3000 morning steps give 100.
                                // The afternoon bar below uses 40, so 4000 steps give 100.
                                amStepSeekbar.setProgress(TamStep / 30);
                                TamStep = TamStep + interval3;
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) amStepsTv.getLayoutParams();
                                // Slides the label along the bar in proportion to the
                                // already-advanced counter, but never past the bar's end. For
                                // example, with a 600 px bar, 1500 steps give a 300 px margin, and
                                // the cap is 600 minus the label width.
                                layoutParams.setMargins((int) Math.min(amStepSeekbar.getWidth() * TamStep / 3000f,
                                        amStepSeekbar.getWidth() - amStepsTv.getWidth()), 0, 0, 0);
                                amStepsTv.setLayoutParams(layoutParams);
                            }
                            if (TpmStep <= pmSteps) {
                                pmStepsTv.setText(parseMoney(",###,###", TpmStep));
                                pmStepSeekbar.setProgress(TpmStep / 40);
                                TpmStep = TpmStep + interval4;
                                FrameLayout.LayoutParams pmStepLayoutParams = (FrameLayout.LayoutParams) pmStepsTv.getLayoutParams();
                                pmStepLayoutParams.setMargins((int) Math.min(pmStepSeekbar.getWidth() * TpmStep / 4000f,
                                        pmStepSeekbar.getWidth() - pmStepsTv.getWidth()), 0, 0, 0);
                                pmStepsTv.setLayoutParams(pmStepLayoutParams);
                            }

                            handler.postDelayed(progressRunnable, 50);
                        }
                    });
                }
            } else {
                // Once the counter passes the total, the finish flag lets updateStep write values
                // directly. A repeating refresh starts after 1 s, then runs every 1 s. Removing
                // the callbacks stops any frame still queued.
                hasAnimaShowFinish = true;
                scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 1, TimeUnit.SECONDS);
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    private DecimalFormat df_two;
    public boolean menuVisible;
    /**
     * Created on the thread that builds the fragment. startAnimation replaces it before the first
     * frame.
     */
    Handler handler = new Handler();

    /**
     * Gson fills these fields by their names from the "data" object of the link response.
     */
    class Urls {
        private String honorListUrl;
        private String lineMapUrl;
        private String activityUrl;
        private String friendCircleUrl;
    }

    String honorListUrl, lineMapUrl, activityUrl;

    public boolean hasInitData = false;//是否初始化数据完毕
    public boolean hasAnimaShow = false;//是否已经执行过动画

    /**
     * Builds a new DecimalFormat for each call from the given pattern, for example ",###,###"
     * turns 12345 into "12,345".
     */
    public String parseMoney(String format, int parseTo) {
        DecimalFormat df2 = new DecimalFormat(format);
        return df2.format(parseTo);
    }

    /**
     * Works in two phases. It always refreshes tempStep, the two derived values and the morning
     * and afternoon counts. It writes the step text, bars and ring only after the first animation
     * has finished, because until then progressRunnable owns those views.
     */
    private void updateStep() {
        DecimalFormat dff = new DecimalFormat("#.##");
        switch (SpUtils.getStepDataType()) {
            case STEP_TYPE_NORMAL:
                tempStep = app.step_number;
                LogUtil.i("tempStep+" + tempStep);
                calorietv.setText(formatNumber((float) app.calorie / 4.186f));
                travelMileageTv.setText(formatNumber(app.sport_distance / 1000f));
                break;
            case STEP_TYPE_SHEALTH:
                ThirdStepData thirdStepData = SpUtils.getSHealthStep();
                // Stored third-party data is used only if its date string matches today. Otherwise
                // a newly built ThirdStepData replaces it, so figures from another day are not
                // shown.
                if (!TextUtils.equals(getTodayDate(), thirdStepData.date)) {
                    thirdStepData = new ThirdStepData();
                }
                tempStep = thirdStepData.step;
                calorietv.setText(formatNumber((float) thirdStepData.calorie / 4.186f));
                travelMileageTv.setText(formatNumber((float) thirdStepData.walkDistance / 1000f));
                break;
            case STEP_TYPE_XIAOMI:
                thirdStepData = SpUtils.getXiaoMiTempStep();
                if (!TextUtils.equals(getTodayDate(), thirdStepData.date)) {
                    thirdStepData = new ThirdStepData();
                }
                tempStep = thirdStepData.step;
                calorietv.setText(formatNumber((float) thirdStepData.calorie / 4.186f));
                travelMileageTv.setText(formatNumber((float) thirdStepData.walkDistance / 1000f));
                break;
        }
        getPhoneAmStepsAndPmSteps();
        // Before the animation ends, this returns here. The first call from onActivityCreated
        // therefore only prepares the numbers the animation counts up to.
        if (!hasAnimaShowFinish) return;

        stepsTv.setText(parseMoney(",###,###", tempStep));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) amStepsTv.getLayoutParams();
        // Uses whole-number division here, unlike the float division in the animation, so margins
        // can differ by a pixel between the two paths.
        layoutParams.setMargins(
                Math.min(amStepSeekbar.getWidth() * amSteps / 3000, amStepSeekbar.getWidth() - amStepsTv.getWidth()), 0, 0, 0);

        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) pmStepsTv.getLayoutParams();
        layoutParam.setMargins(
                Math.min(pmStepSeekbar.getWidth() * pmSteps / 4000,
                        pmStepSeekbar.getWidth() - pmStepsTv.getWidth()), 0, 0, 0);

        amStepsTv.setLayoutParams(layoutParams);
        // The label turns blue only when the count equals the full-bar value exactly: 3000 in the
        // morning and 4000 in the afternoon.
        if (amSteps == 3000) {
            amStepsTv.setTextColor(getResources().getColor(R.color.fragment_seek_blue));
        }
        if (pmSteps == 4000) {
            pmStepsTv.setTextColor(getResources().getColor(R.color.fragment_seek_blue));
        }

        amStepsTv.setText(parseMoney(",###,###", amSteps));
        pmStepsTv.setText(parseMoney(",###,###", pmSteps));
        amStepSeekbar.setProgress(amSteps / 30);
        pmStepSeekbar.setProgress(pmSteps / 40);

        // This is float division, so 4000 of 8000 gives 50. A target of 0 gives Infinity or NaN
        // rather than an exception.
        float targetStepsProgress = (float) tempStep / targetSteps * 100f;
        crpv.setPercent(targetStepsProgress);
    }

    public static String formatNumber(long originalNum) {
        DecimalFormat decimalFormat = new DecimalFormat();
        return decimalFormat.format(originalNum);
    }

    /**
     * Rounds to two places, then goes through float and its string form, so trailing zeros are
     * dropped. For example, 1.234 shows as "1.23" and 1.5 shows as "1.5".
     */
    private String formatNumber(float num) {
        return "" + new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }

    /**
     * 上午步数与下午步数
     */
    private void getPhoneAmStepsAndPmSteps() {
        //根据数据计算上午步数
        if (app.stepAllDayJson == null) return;
        // Needs at least 24 entries. The morning count is the last non-zero entry among the first
        // nine. If all nine are zero, amSteps keeps its previous value.
        for (int i = 8; i >= 0; i--) {
            if (app.stepAllDayJson.getSteps().get(i).getStep() != 0) {
                amSteps = app.stepAllDayJson.getSteps().get(i).getStep();
                break;
            }
        }
        //开始计算pm时
        for (int i = 23; i >= 18; i--) {
            if (app.stepAllDayJson.getSteps().get(i).getStep() != 0) {
                endSteps = app.stepAllDayJson.getSteps().get(i).getStep();
                break;
            }
        }
        // The subtraction treats entries as running totals. For example, a last non-zero entry of
        // 9000 in slots 18–23 and 6000 in slots 0–17 give 3000 afternoon steps. With no afternoon
        // entry the count is 0. If slots 0–17 are all zero, startSteps keeps its previous value.
        if (endSteps != 0) {
            for (int i = 17; i >= 0; i--) {
                if (app.stepAllDayJson.getSteps().get(i).getStep() != 0) {
                    startSteps = app.stepAllDayJson.getSteps().get(i).getStep();
                    break;
                }
            }
            pmSteps = endSteps - startSteps;
        } else pmSteps = 0;

        // Marking the data ready here is what allows the first animation to start. If
        // stepAllDayJson is null, the method returns earlier and this flag stays false.
        hasInitData = true;
        showAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second refresh task that started when the animation ended.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }

    private void getShealth() {
    }

    /**
     * Uses the same yyyy-MM-dd form as the stored third-party data dates, so the two compare as
     * equal strings on the same day.
     */
    public String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Parse errors are caught and printed, so a bad response leaves historyStep and its label as
     * they were.
     */
    DefaultMyDataCacheCallback historyStepCallback = new DefaultMyDataCacheCallback() {
        @Override
        public void MyOnSuccess(String s) {
            try {
                Gson gson = new Gson();
                HistoryStepTotal stepTotal = gson.fromJson(s, HistoryStepTotal.class);
                historyStep = stepTotal.getStep();
                consumptionOfFatTv.setText(historyStep+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the once-a-second refresh message. After each refresh it sets app.is_change to 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateStep();
                app.is_change = 1;
            }
        }
    };


    /**
     * Only the link response is cached by URL. The three links stay null until a response with
     * code 0 arrives.
     */
    private void getURl3() {
        String url = Http.HOST + Http.getHealthyStepWalkUrl;
        RequestParams params = Utils.getParams(url);
        getUrl3Callback.cacheKey = Http.HOST + Http.getHealthyStepWalkUrl;
        x.http().post(params, getUrl3Callback);
    }

    private DefaultMyCacheCallback getUrl3Callback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                // Any non-zero code leaves the earlier links in place. Later clicks depend on
                // these links, so they stay disabled until a successful reply.
                if (code != 0) return;
                Urls uuus = GsonTools.getObject(jsonObject.getString("data"), Urls.class);
                honorListUrl = uuus.honorListUrl;
                lineMapUrl = uuus.lineMapUrl;
                activityUrl = uuus.activityUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
