/*
 * An Android screen for one user's daily walking: it shows today's steps, distance, calories, a
 * running lifetime total, a daily ranking and a seven-day chart, and its icon grid opens ranking
 * and event web pages. SpUtils.getStepDataType picks the step source. A one-second scheduled task
 * posts to a main-thread Handler, which calls updateStep to add today's count to the total fetched
 * from the server. onCreate registers with EventBus and starts three requests (total steps,
 * ranking, page links), and onDestroy unregisters. The restart broadcast receiver is registered in
 * onStart and removed in onStop.
 */
package com.example.aerospace.ui.step;

import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.easing.BounceEase;
import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.HistoryStepTotal;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.step.FragmentStepCounter;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.step.SynchronousData;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.lock.ZdLockService;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.utils.XiaoMiUtils;
import com.example.aerospace.widgets.ToggleButton;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:计步
 */
@Deprecated
@ContentView(R.layout.activity_run_main_detail)
public class ActivityRunMainDetail extends ActivityBase {
    /**
     * Routes grid taps by position, so positions 0–5 must stay in the same order as imagesRes and
     * itemName. Positions 0, 2 and 4 need links that only the getURl3 callback fills, so taps
     * before that response arrives, or after a failed one, do nothing. Positions 3 and 5 first
     * upload today's steps, and uploadToday then opens the friend ranking page as type 1 or 2.
     */
    public class GridViewItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    if (!TextUtils.isEmpty(honorListUrl)) {
                        startActivity(new Intent(ActivityRunMainDetail.this, ActivityHealthWeb.class)
                                .putExtra("title", getString(R.string.health_step_tab_rank))
                                .putExtra("url", honorListUrl + ActivityHealthWeb.getBasicParams()));
                    }
                    break;
                case 1:
                    intent(ActivityPlanRunList.class);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(lineMapUrl)) {
                        // The web page gets the current lifetime total from the server as a step
                        // parameter, added after the basic query parameters. It does not include
                        // today's count.
                        String url = ActivityHealthWeb.getBasicParams()
                                + "&step=" + historyStep;
                        startActivity(ActivityHealthWeb.createIntent(ActivityRunMainDetail.this,
                                getString(R.string.health_step_tab_line),
                                lineMapUrl + url, true));
                    }
                    break;
                case 3:
                    uploadToday(1);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(activityUrl)) {
                        startActivity(new Intent(ActivityRunMainDetail.this, ActivityHealthWeb.class)
                                .putExtra("title", getString(R.string.health_step_tab_intro))
                                .putExtra("url", activityUrl + ActivityHealthWeb.getBasicParams()));
                    }
                    break;
                case 5:
                    uploadToday(2);
                    break;
            }
        }
    }
    // 数组图标
    private int[] imagesRes = new int[]{
            R.mipmap.rongyubang,
            R.mipmap.yuepao,
            R.mipmap.luxiantu,
            R.mipmap.haoyoupaiming,
            R.mipmap.huodongjieshao,
            R.mipmap.zongpaihang
    };
    // 数组名称
    private String[] itemName = new String[]{
            "荣誉榜",
            "约跑",
            "线路图",
            "好友排名",
            "活动介绍",
            "总排行"
    };
    // 用pic和name数组构造 listitem 适配到gridView里。
    List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Read once during field setup, so initTopItem builds exactly as many grid cells as there are
     * names. imagesRes must have at least as many entries.
     */
    int length = itemName.length;
    private MyApplication app;
    @ViewInject(R.id.sgv_run)
    GridView sgv_run;
    @ViewInject(R.id.tv_7day)
    TextView tv_7day;
    @ViewInject(R.id.go_chart7Day)
    LinearLayout go_chart7Day;
    @ViewInject(R.id.ll_chart7Day)
    View ll_chart7Day;
    private IntentFilter filter;
    /**
     * Never assigned in the code shown.
     */
    Intent healthIntent;

    private UserBean userBean;
    private String member_id;
    /**
     * Mirrors the saved preference for the lock-screen step helper and sets the toggle's starting
     * state. Later toggles write SpUtils directly and do not update this field.
     */
    private boolean isStepCounter;

    /**
     * These three stay null until getUrl3Callback parses a response with code 0. The grid checks
     * each for emptiness before opening a page.
     */
    String honorListUrl;
    String lineMapUrl;
    String activityUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        try {
            // The stored data-type index selects the label text. The try block absorbs any
            // failure, such as an index past the end of the array, so the screen still opens
            // without the label.
            type_show = getResources().getStringArray(R.array.step_data_type);
            update_show_type(type_show[SpUtils.getStepDataType()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        app = MyApplication.app;
        userBean = SpUtils.getUserInfo();
        // Appends to an empty string so a numeric user id becomes the string key that check7DAY
        // passes to the local action table.
        member_id = userBean.getUserId() + "";
        init();
        initTopItem();
        initData();

        mTvRanking = (TextView) findViewById(R.id.tv_ranking);

        mTvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvRanking.setText(R.string.run_main_click_refreshing);
                mTvRanking.setEnabled(false);
                getRanking();
            }
        });


        // Setting the toggle here comes before its listener is attached, so restoring the saved
        // state does not open the confirmation dialog or start or stop the service.
        isStepCounter = SpUtils.getIsStepCounte();
        if (isStepCounter) {
            open_step_counter.setToggleOn();
        } else {
            open_step_counter.setToggleOff();
        }
        open_step_counter.isAnimate();
        open_step_counter.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                // Switching on does not take effect at once. The toggle is set on, the preference
                // saved and ZdLockService started only when the user confirms in the dialog.
                // Switching off saves false and stops the service immediately.
                if (on) {//打开
                    isOpenStepCounter();
                } else {
                    open_step_counter.setToggleOff();
                    SpUtils.saveIsStepCounte(false);
                    stopService(new Intent(ActivityRunMainDetail.this, ZdLockService.class));
                    Toast.makeText(context, "计步小帮手已关闭！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The three network calls run in parallel. The total steps fill historyStep, the ranking
        // fills mTvRanking, and getURl3 fills the page links used by the grid.
        getNetStepHistory();
        initRanking();
        getURl3();


        // Builds the seven-day chart off the main thread and animates it when done.
        backRun();
    }

    /**
     * Shows a confirmation fragment before enabling the lock-screen helper. Cancel flips the
     * toggle back off, so the visible state always matches what was saved.
     */
    private void isOpenStepCounter() {
        FragmentStepCounter.create("温馨提示", "此功能建议锁屏不计步用户使用！")
                .setOkCancelListener(new FragmentStepCounter.OkCancelListener() {
                    @Override
                    public void okClick() {
                        open_step_counter.setToggleOn();
                        SpUtils.saveIsStepCounte(true);
                        Intent intent = new Intent(ActivityRunMainDetail.this, ZdLockService.class);
                        startService(intent);
                    }

                    @Override
                    public void cancelClick() {
                        open_step_counter.setToggleOff();
                    }
                })
                .show(getSupportFragmentManager(), "login_out");
    }

    /**
     * 初始化控件参数
     */
    private void init() {

        mTvStep = (TextView) findViewById(R.id.tv_step);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvCalorie = (TextView) findViewById(R.id.tv_calorie);
        mTvRanking = (TextView) findViewById(R.id.tv_ranking);
        mTvHistoryStep = (TextView) findViewById(R.id.step_2);

        tv_data_type_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent(ActivityStepDataType.class);
            }
        });
        // The seven-day label doubles as a hidden trigger. Clicks while countClick is 0–9 only
        // increment it, so the 11th click resets the counter and starts a full record sync.
        tv_7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countClick < 10) {
                    countClick++;
                    return;
                }
                countClick = 0;
                showToast("稍等，正在同步数据");
                SynchronousData.synchronizeRecord(ActivityRunMainDetail.this, null, 0);
            }
        });

        // The chart panel slides in, and the entry link is hidden only in onAnimationEnd, so both
        // show during the animation.
        findViewById(R.id.iv_go_7day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_chart7Day.setVisibility(View.VISIBLE);
                ll_chart7Day.startAnimation(AnimationUtils.loadAnimation(ActivityRunMainDetail.this, R.anim.anim_right_left));
                ll_chart7Day.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        go_chart7Day.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        // The reverse step hides the chart panel first and plays the left-to-right animation on
        // it, while the entry link reappears at once.
        findViewById(R.id.iv_back_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_chart7Day.setVisibility(View.INVISIBLE);
                go_chart7Day.setVisibility(View.VISIBLE);
                ll_chart7Day.startAnimation(AnimationUtils.loadAnimation(ActivityRunMainDetail.this, R.anim.anim_left_right));
            }
        });
        findViewById(R.id.iv_run_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }


    /**
     * Builds one map per cell, keyed by the same two strings the SimpleAdapter binds to the image
     * and text view ids. Calling it twice would append a second set of six cells to data.
     */
    public void initTopItem() {
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("ItemImageView", imagesRes[i]);// 添加图像资源的ID

            map.put("ItemTextView", itemName[i]);// 按序号做ItemText

            data.add(map);

        }

        SimpleAdapter adapter = new SimpleAdapter(
                this,
                data,
                R.layout.gridview_item_jianbuzou,
                new String[]{"ItemImageView", "ItemTextView"},
                new int[]{R.id.item_grid_image, R.id.item_grid_text}
        );

        sgv_run.setAdapter(adapter);
        sgv_run.setOnItemClickListener(new GridViewItemOnClick());

    }


    /**
     * 今日步数
     */
    TextView mTvStep;
    TextView mTvDistance;
    /**
     * 历史总步数
     */
    TextView mTvHistoryStep;


    /**
     * 排名
     */
    TextView mTvRanking;
    /**
     * 今日消耗的卡路里
     */
    TextView mTvCalorie;

    /**
     * 计步展示格式
     */
    @ViewInject(R.id.tv_data_type_show)
    TextView tv_data_type_show;
    @ViewInject(R.id.open_step_counter)
    ToggleButton open_step_counter;
    private String[] type_show;


    /**
     * Fetches the ranking only when the stored rank date is not today's yyyyMMdd string. Otherwise
     * it shows the saved rank text and skips the request. The tap listener set in onCreate forces
     * a fresh fetch.
     */
    private void initRanking() {
        String lastRankDate = SpUtils.getLastRankDate();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!today.equals(lastRankDate)) {
            getRanking();
        } else {
            mTvRanking.setText(SpUtils.getLastRank());
        }
    }

    /**
     * 获取排名
     */
    private void getRanking() {
        // On success it shows the rank, or a no-ranking message when the server returns -1. It
        // saves both the text and today's date for initRanking, and leaves the label disabled so
        // it cannot be tapped again this session.
        RequestParams params = Utils.getParams(Http.HOST + "/action/getRank");
        x.http().post(params, new DefaultCallBack(ActivityRunMainDetail.this) {
            @Override
            public void handData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int rankingCount = jsonObject.getInt("rankingCount");
                    if (-1 == rankingCount) {
                        mTvRanking.setText("暂无排名");
                        SpUtils.setLastRank("暂无排名");
                    } else {
                        mTvRanking.setText(rankingCount + "");
                        SpUtils.setLastRank(rankingCount + "");
                    }
                    SpUtils.setLastRankDate();
                    mTvRanking.setEnabled(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mTvRanking.setEnabled(true);
                mTvRanking.setText(R.string.run_main_click_refresh);
            }
        });
    }


    /**
     * 初始化步数数据源
     */
    private void initData() {
        // FLOOR rounding truncates distances instead of rounding up. For example, 2.349 km shows
        // as 2.34.
        df_two = new DecimalFormat("0.00");
        df_two.setRoundingMode(RoundingMode.FLOOR);

        // A single-thread scheduler runs ScrollTask every second, starting one second from now,
        // until onDestroy shuts it down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 1, TimeUnit.SECONDS);


        // Types 0 and 3 need no setup here. Type 1 calls getShealth. Type 2 first back-fills
        // stored days and then reads today's count.
        switch (SpUtils.getStepDataType()) {
            case 0://记录仪
                break;
            case 1://三星
                getShealth();
                break;
            case 2:
                //日期
                String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                String xiaoMiStartDate = SpUtils.getXiaoMiStartDate();
                if (!TextUtils.isEmpty(xiaoMiStartDate)) {
                    // A string comparison is enough because both dates are zero-padded yyyy-MM-dd.
                    // A stored start date earlier than today sends the range from that date to
                    // today to saveXiaoMiStep. An equal or later date skips the back-fill.
                    if (xiaoMiStartDate.compareTo(lastDate) < 0) {
                        //如果startDate < lastDate 上传以前的数据
                        XiaoMiUtils.saveXiaoMiStep(xiaoMiStartDate, lastDate);
                    }
                }
                //写入最新的数据
                XiaoMiUtils.getCurrentStep(lastDate);
                break;
            case 3:
                break;
        }


    }


    /**
     * Parses the response envelope: a non-zero code leaves the three links as they were, and
     * otherwise the data string is mapped onto Urls and its links are copied out. Any parse
     * failure is caught and the old values kept.
     */
    private DefaultMyCacheCallback getUrl3Callback = new DefaultMyCacheCallback() {

        @Override
        public void MyOnSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code != 0) return;
                String data = jsonObject.getString("data");
                Urls getHealthyStepWalkUrl = GsonTools.getObject(data, Urls.class);
                honorListUrl = getHealthyStepWalkUrl.honorListUrl;
                lineMapUrl = getHealthyStepWalkUrl.lineMapUrl;
                activityUrl = getHealthyStepWalkUrl.activityUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void getURl3() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getHealthyStepWalkUrl);
        // The cache key is the full request URL and is set before the request is posted.
        getUrl3Callback.cacheKey = Http.HOST + Http.getHealthyStepWalkUrl;
        x.http().post(params, getUrl3Callback);
    }

    /**
     * Gson-style target for the link payload. Field names must match the JSON keys.
     * friendCircleUrl is parsed but not read here.
     */
    class Urls {
        private String honorListUrl;
        private String lineMapUrl;
        private String activityUrl;
        private String friendCircleUrl;
    }

    /**
     * 格式化步数
     *
     * @param step
     * @return
     */
    public static String formatNumber(long step) {
        // A default DecimalFormat applies the default locale's grouping, so 105234 becomes 105,234
        // in an English locale.
        DecimalFormat format = new DecimalFormat();
        return "" + format.format(step);
    }

    private ActionLstTable actionLstTable;


    private void getShealth() {
    }


    /**
     * Maps the response to HistoryStepTotal and stores its step count as the server-side total. It
     * then redraws at once instead of waiting for the next one-second tick.
     */
    DefaultMyDataCacheCallback historyStepCallback = new DefaultMyDataCacheCallback() {

        @Override
        public void MyOnSuccess(String result) {
            try {

                HistoryStepTotal historyStepTotal = new Gson().fromJson(result,HistoryStepTotal.class);
                long historyStepTotal1 = historyStepTotal.getStep();
                historyStep = historyStepTotal1;

                updateStep();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private long historyStep = 0;
    private DecimalFormat df_two;


    /**
     * Set after a successful upload, but not read in this class.
     */
    private int lastUploadStep = -1;
    private int tempStep;

    /**
     * Guards uploadToday so repeated taps cannot start overlapping uploads. It is cleared only in
     * onFinished.
     */
    private boolean isUploading = false;
    private ScheduledExecutorService scheduledExecutorService;


    /**
     * Runs on the main thread, so ScrollTask messages can safely update views. Every what == 1
     * message redraws the numbers and sets app.is_change to 1.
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
     * 今天日期
     *
     * @return
     */
    public String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Picks today's steps, calories and distance from the active source. Types 1 and 2 read a
     * saved record and replace it with an empty ThirdStepData when its date is not today, so
     * yesterday's numbers are never shown. Type 3 leaves tempStep unchanged. Distance is stored in
     * metres and shown in kilometres: 2345 m gives 2.345 and shows as 2.34.
     */
    private void updateStep() {
        //更新UI
        switch (SpUtils.getStepDataType()) {
            case 0://记录仪
                tempStep = app.step_number;
                mTvCalorie.setText(app.calorie + "");
                mTvDistance.setText(df_two.format(app.sport_distance / 1000f));
                break;
            case 1://三星
                ThirdStepData sHealthStep = SpUtils.getSHealthStep();
                String today = getTodayDate();
                if (!TextUtils.equals(today, sHealthStep.date)) {
                    sHealthStep = new ThirdStepData();
                }
                tempStep = sHealthStep.step;
                mTvCalorie.setText(sHealthStep.calorie + "");
                mTvDistance.setText(df_two.format(sHealthStep.walkDistance / 1000f));
                break;
            case 2:
                ThirdStepData xiaoMiTempStep = SpUtils.getXiaoMiTempStep();
                String today1 = getTodayDate();
                if (!TextUtils.equals(today1, xiaoMiTempStep.date)) {
                    xiaoMiTempStep = new ThirdStepData();
                }
                tempStep = xiaoMiTempStep.step;
                mTvCalorie.setText(xiaoMiTempStep.calorie + "");
                mTvDistance.setText(df_two.format(xiaoMiTempStep.walkDistance / 1000f));
                break;
        }

        mTvStep.setText(formatNumber(tempStep));
        // The displayed lifetime total is the server total plus today's live count. With
        // historyStep 100000 and tempStep 5234 the label shows 105,234.
        long currentHistoryStep = historyStep + tempStep;
        mTvHistoryStep.setText(formatNumber(currentHistoryStep));
    }

    /**
     * Posted under the S_Health_Step tag. The payload is only logged, and updateStep reads the
     * saved record through SpUtils itself.
     */
    @Subscriber(tag = "S_Health_Step")
    public void getShealthStep(ThirdStepData sHealthStep) {

        LogUtil.i("缺少卡路里11111111步数是===" + sHealthStep.step+"====="+ SpUtils.getStepDataType());

        updateStep();
    }


    /**
     * Runs on the scheduler thread and only posts message 1 to mHandler, so all view work stays on
     * the main thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 查询数据库最近7天数据来显示chart
     */
    private void check7DAY() {
        // Builds a seven-day window ending today. The calendar steps back six days, and the loop
        // walks forward to fill the full yyyy-MM-dd dates and the MM-dd labels. It stops adding
        // days after the seventh, so the calendar ends on today.
        mChart = (LineChartView) findViewById(R.id.chart1);
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentFormat = sdf.format(instance.getTime());

        instance.add(Calendar.DAY_OF_YEAR, -6);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        String format = sdf2.format(instance.getTime());
        //获取最近7天的日期给 lable
        for (int i = 0; i < 7; i++) {
            lables_check[i] = sdf.format(instance.getTime());
            lables[i] = lables_check[i].substring(5);
            if (i != 6) {
                instance.add(Calendar.DAY_OF_YEAR, 1);
            }
        }


        // The query uses the first and last day of the window as string bounds.
        ArrayList<ActionLst> aciton_arraylist = new ActionLstTable(this).queryThisMonth(member_id, format, currentFormat);

        //将当前数据按天区分出来，返给values数组
        String act_time = "";
        // Each action_id is read as epoch milliseconds and formatted as a date. An id that does
        // not parse gives an empty date, which matches no day. Each day keeps the largest step
        // value found for it.
        for (int y = 0; y < lables_check.length; y++) {
            for (int x = 0; x < aciton_arraylist.size(); x++) {
                ActionLst actionLst = aciton_arraylist.get(x);
                try {
                    act_time = sdf.format(new Date(Long.parseLong(actionLst.getAction_id())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    act_time = "";
                }
                if (act_time.startsWith(lables_check[y]) && values[y] < actionLst.getStep()) {
                    values[y] = actionLst.getStep();
                }
            }

        }
        // The last slot is today and is always overwritten with the live step count, whatever the
        // stored records hold.
        values[values.length-1]=app.step_number;
        // Finds the peak day for the tooltip and axis. Values of 5 or less never count, and y
        // starts at 5. With values {0, 3000, 8000, 200, 0, 0, 4500}, y becomes 8000, index_max
        // becomes 2, and the axis runs from 0 to 16000. If every value is 5 or less, index_max
        // stays 0 and the axis runs from 0 to 10.
        int y = 5;
        for (int i = 0; i < values.length; i++) {
            float temp = values[i];
            if (temp > 5 && temp > y) {
                y = (int)temp;
                index_max = i;
            }
        }

        mTip = new Tooltip(this, R.layout.linechart_three_tooltip, R.id.value);

        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int) Tools.fromDpToPx(75), (int) Tools.fromDpToPx(25));

        // Property animations need API 14. On older versions the tooltip appears without enter or
        // exit animation or pivot settings.
        if (Build.VERSION.SDK_INT >= 14) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);

            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
            mTip.setPivotX(Tools.fromDpToPx(65) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }

        mChart.setTooltips(mTip);

        // The line is white with a transparent fill. The upper bound is twice the peak, so the
        // highest point sits near mid-height and leaves room for the tooltip.
        final LineSet lineSet = new LineSet(lables, values);
        lineSet.setColor(Color.parseColor("#ffffff"))
                .setFill(Color.parseColor("#00000000"))
                .setDotsColor(Color.parseColor("#ffffff"))
                .setSmooth(true)
                .setThickness(4);
        mChart.addData(lineSet);

        mChart.setBorderSpacing(Tools.fromDpToPx(15))
                .setAxisBorderValues(0, y * 2)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"))
                .setXAxis(false)
                .setYAxis(false);
    }

    private String[] lables = new String[7];
    private String[] lables_check = new String[7];
    private float[] values = new float[7];
    int index_max = 0;

    LineChartView mChart;
    int countClick = 0;

    /**
     * The chart data is built in doInBackground, and showAnim runs in onPostExecute on the main
     * thread. Both are wrapped so that a failure, such as no matching records, only logs.
     */
    private void backRun() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    check7DAY();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void str) {
                super.onPostExecute(str);
                try {
                    showAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();

    }

    Tooltip mTip;

    /**
     * 显示动画图表
     */
    private void showAnim() {
        // The tooltip is placed on the peak day's chart entry once the bounce animation ends. It
        // depends on index_max and values already being filled by check7DAY.
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {

                mTip.prepare(mChart.getEntriesArea(0).get(index_max), values[index_max]);
                mChart.showTooltip(mTip, true);

            }
        };

        com.db.chart.view.animation.Animation anim = new com.db.chart.view.animation.Animation()
                .setEasing(new BounceEase())
                .setEndAction(showRunnable);


        mChart.show(anim);
    }



    /**
     * Also called directly from onCreate with the saved type's label. The EventBus tag lets the
     * type selection screen update it later.
     */
    @Subscriber(tag = "update_show_type")
    public void update_show_type(String show_type) {
        tv_data_type_show.setText(show_type);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is live only between onStart and onStop. Each start builds a new filter,
        // and a matching broadcast refetches the server step total.
        filter = new IntentFilter();
        filter.addAction("kumoway.demo.healthrun.restart_sport");
        filter.setPriority(1000);
        registerReceiver(mReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getNetStepHistory() {
        String url = Http.HOST + Http.getHistoryStep;
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("deviceId", SpUtils.getUUID());
        historyStepCallback.cacheKey = url;
        historyStepCallback.loadCacheData();
        x.http().post(params, historyStepCallback);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("kumoway.demo.healthrun.restart_sport")) {
                getNetStepHistory();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The filter check skips unregistering if onStart never ran. An IllegalArgumentException
        // from a receiver that is not registered is ignored.
        if (filter != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so no more messages reach mHandler. Unregistering from
        // EventBus ends the tagged subscriptions.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sends today's current step count with a replaced secret parameter, so the ranking page can
     * show fresh numbers. onFinished clears the guard and opens the page whether the upload
     * succeeded or failed.
     */
    private void uploadToday(final int type) {

        if (isUploading) return;
        isUploading = true;
        //参数
        String url = Http.HOST + Http.uptodayActionFriendsSteps;
        RequestParams params = Utils.getParams(url);
        // The secret from Utils.getParams is removed first, so the request carries only the
        // MD5-derived value.
        params.removeParameter("secret");
        params.addBodyParameter("secret", Md5EncryptionHelper.md5UserID());
        params.addBodyParameter("steps", tempStep + "");
        x.http().post(params, new DefaultCallBack(null) {

            @Override
            public void handData(String result) {

                lastUploadStep = tempStep;
                LogUtil.i("上传临时步数成功...");
            }


            @Override
            public void onFinished() {
                super.onFinished();
                isUploading = false;
                goFriendRank(type);
            }
        });


    }

    /**
     * Both types open the same ranking page with a type parameter and differ only in the title.
     * Any value other than 1 or 2 opens nothing.
     */
    private void goFriendRank(int type) {
        //好友步数排名
        String url = "http://file.health-portal.example/Media/h5/friendjkprank/list.html"
                + ActivityHealthWeb.getBasicParams() + "&type=" + type;
        switch (type) {
            case 1:
                startActivity(new Intent(this, ActivityHealthWeb.class)
                        .putExtra("title", getString(R.string.health_step_tab_friend))
                        .putExtra("url", url));
                break;
            case 2:
                startActivity(new Intent(this, ActivityHealthWeb.class)
                        .putExtra("title", getString(R.string.health_step_tab_allFriend_rank))
                        .putExtra("url", url));
                break;
        }

    }


}
