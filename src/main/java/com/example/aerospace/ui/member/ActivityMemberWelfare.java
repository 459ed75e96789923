/*
 * Builds the welfare home screen as a two-column grid with a full-width header. The header holds
 * an auto-scrolling banner and the user's score. One list request returns mixed records, and
 * handleList splits them by type into banners (2) for the pager and goods (0 or 1) left for the
 * grid. The score is fetched separately on start, and again whenever an update_score event arrives
 * from the detail screen. Tapping a banner or a good opens the detail or list screen, and the
 * underlined history link opens the exchange record.
 */
package com.example.aerospace.ui.member;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterMemberWelfare;
import com.example.aerospace.adapter.ImagePagerAdapter;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MemberScore;
import com.example.aerospace.bean.MemberWelfareHome;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

//福利主页
@ContentView(R.layout.base_recycler_activity)
public class ActivityMemberWelfare extends ActivityBaseRefresh<MemberWelfareHome> implements View.OnClickListener, MySimpleRvAdapter.OnRvItemClickListener<MemberWelfareHome> {

    AutoScrollViewPager autoVP;//轮播
    CirclePageIndicator circle_indicator;
    TextView tv_score_history;//兑换记录
    TextView tv_score;//积分数值

    /**
     * Both lists are cleared and refilled on each response, so they hold only the latest load's
     * records.
     */
    ArrayList<MemberWelfareHome> banners = new ArrayList<>();
    ArrayList<MemberWelfareHome> goods = new ArrayList<>();

    @Override
    protected void changeSomething() {
        // Removed so the grid cells sit without the default spacing decoration.
        base_rv.removeItemDecoration(spaceItemDecoration);
        // Paired with the unregister in onDestroy; update_score receives events only between the
        // two.
        EventBus.getDefault().register(this);
        setToolbar_title(R.string.me_fuli);
        GridLayoutManager layoutManager = getGridLayoutManager(2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header added below, so it spans both columns. Every product
                // cell takes one column, giving two per row.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // Stores the manager in the inherited layoutManager field as well as installing it on the
        // list.
        base_rv.setLayoutManager(this.layoutManager = layoutManager);
        // Inflated against the list but not attached, so the adapter can place it as the header
        // row.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_member_welfare, base_rv, false);
        initHead(headView);
        adapter = new AdapterMemberWelfare();
        adapter.addHeader(headView);
        // Requests the score at once; the banners and goods arrive through the base class's list
        // load.
        getUserScore();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MemberWelfareHome> getParseClass() {
        return MemberWelfareHome.class;
    }


    @Override
    public String getUrl() {
        return Http.HOST + "/empwelfare/getEmpwelfareHomeNewList";
    }

    private void initHead(View head) {
        autoVP = (AutoScrollViewPager) head.findViewById(R.id.autoVP);
        circle_indicator = (CirclePageIndicator) head.findViewById(R.id.circle_indicator);
        tv_score_history = (TextView) head.findViewById(R.id.tv_score_history);
        tv_score = (TextView) head.findViewById(R.id.tv_score);
        tv_score_history.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_score_history.setOnClickListener(this);
    }


    @Override
    protected void onPause() {
        // Auto scroll stops while the screen is not in front and restarts in onResume.
        autoVP.stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        autoVP.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs when the detail screen posts TAG_UPDATESCORE after a successful exchange, so the shown
     * score reflects the points spent.
     */
    @Subscriber(tag = ActivityWelfareDetail.TAG_UPDATESCORE)
    public void update_score(String update) {
        getUserScore();
    }

    @Override
    public void handleList() {
        // A null temp leaves banners and goods holding their previous contents.
        if (temp != null) {
            banners.clear();
            goods.clear();
            for (int i = 0; i < temp.size(); i++) {
                MemberWelfareHome bean = temp.get(i);
                // Records of any other type land in neither list and are dropped; types [2, 1, 0,
                // 2, 3] give two banners and two goods.
                if (bean.getType() == 2) {//轮播
                    banners.add(bean);
                } else if (bean.getType() == 1 || bean.getType() == 0) {//商品
                    goods.add(bean);
                }
            }
            // Points the inherited temp at goods only, so banner records do not reach the grid.
            temp = goods;
            updateBanner();
        }
    }

    private void updateBanner() {
        ImagePagerAdapter<MemberWelfareHome> pagerAdapter = new ImagePagerAdapter<>(this, banners).setInfiniteLoop(true);
        pagerAdapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener<MemberWelfareHome>() {
            @Override
            public void imageClick(int pos, MemberWelfareHome item) {
                // Banners open the detail screen with type 1, the flash-sale mode, while goods
                // pass 0.
                startActivity(ActivityWelfareDetail.createByType(ActivityMemberWelfare.this, 1, item.getId(), item.getW_name()));
            }

            @Override
            public void imageClick() {

            }
        });
        autoVP.setAdapter(pagerAdapter);
        autoVP.setInterval(4000);
        autoVP.startAutoScroll();
        // Starts far from position 0 so the looping pager can be swiped backwards; 3 banners give
        // 30000, and no banners give 0.
        autoVP.setCurrentItem(banners.size() * 10000);
        // The dot count is set before the indicator is bound to the pager.
        circle_indicator.size = banners.size();
        circle_indicator.setViewPager(autoVP);
        circle_indicator.setRadius(10);
        circle_indicator.setStrokeWidth(2);
        circle_indicator.setStrokeColor(Color.WHITE);
    }


    /**
     * True while a score request is in flight; calls made meanwhile are ignored, not queued.
     */
    private boolean getScore = false;

    private void getUserScore() {
        if (getScore) return;
        getScore = true;
        RequestParams params = Utils.getParams(Http.HOST + "/actionScore/getUserScore");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String response) {
                try {
                    // Only the first record's score is shown; an empty or unparsable reply leaves
                    // the previous text.
                    List<MemberScore> temp = GsonTools.fromJsonArray(response, MemberScore.class);
                    if (temp != null && temp.size() > 0) {
                        tv_score.setText("" + temp.get(0).score);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                // Cleared when the request ends, whether it succeeded or failed, so a failure does
                // not block later refreshes.
                getScore = false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the history link has this listener, so any click opens the exchange record.
        startActivity(new Intent(this, ActivityScoreHistory.class));
    }


    @Override
    public void onItemClick(int pos, MemberWelfareHome item) {
        // Type 1 goods open their detail in exchange mode (0), and type 0 entries open the list of
        // goods under that id. Other types do nothing.
        if (item.getType() == 1) {
            startActivity(ActivityWelfareDetail.createByType(this, 0, item.getId(), item.getW_name()));
        } else if (item.getType() == 0) {
            startActivity(ActivityWelfareList.createByType(this, item.getId(), item.getW_name()));
        }
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }
}
