/*
 * Hosts a two-page ViewPager of today's step data and statistics, switching the toolbar title as
 * pages scroll and driving a dot indicator. A toolbar icon opens a dialog listing step reminders
 * fetched from the server by getStepsRemindList. That method compares the raw response with the
 * JSON last cached in SpUtils. Together with the "seen" flag set when the icon is tapped, this
 * comparison chooses between the plain icon and the one marking new reminders. When
 * AppWhiteListUtil reports isHuawei(), today's steps are also requested at startup.
 */
package com.example.aerospace.ui.step;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixrevel.libmentality.util.LibUtils;

import com.autoscrollview.widget.CirclePageIndicator;
import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StepsRemindBean;
import com.example.aerospace.bean.StepsRemindListBean;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.AppWhiteListUtil;
import com.example.aerospace.utils.DensityUtil;
import com.example.aerospace.utils.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ten_thousand_step)
public class ActivityTenThousandSteps extends ActivityBase {
    @ViewInject(R.id.circle_indicator)
    CirclePageIndicator circlePageIndicator;
    @ViewInject(R.id.include_three)
    ImageView include_three;
    @ViewInject(R.id.view_pager)
    ViewPager viewpager;
    private List<Fragment> list;
    private FragmentAdapter adapter;
    private ArrayList<StepsRemindListBean> stepsRemindList = new ArrayList<>();
    private StepsRemindListBean stepsRemindListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        LibUtils.changeClinet(getResources().getColor(R.color.colorPrimary), toolbar, findViewById(R.id.app_bar_layout));
        toolbar_back.setImageResource(R.drawable.iv_back);
        include_three.setImageResource(R.mipmap.ic_step_remind);
        include_three.setVisibility(View.VISIBLE);
        // The add order fixes the page positions the title switch in onPageScrolled relies on: 0
        // is today, 1 is statistics.
        list = new ArrayList<>();
        list.add(new FragmentStepsTodayData());
        list.add(new FragmentStepsStatisticalData());
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, with position being the leftmost
                // visible page, so the title follows that page before onPageSelected would fire.
                // For example, halfway from page 0 to page 1, position is still 0 and the title
                // stays "今日数据".
                switch (position){
                    case 0:
                        setToolbar_title("今日数据");
                        setToolbar_title_color(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        setToolbar_title("统计数据");
                        setToolbar_title_color(getResources().getColor(R.color.white));
                        break;
                }
                // The indicator is re-bound and restyled on every scroll callback; its size comes
                // from the fragment list so the dots match the pages.
                circlePageIndicator.size = list.size();
                circlePageIndicator.setViewPager(viewpager);
                circlePageIndicator.setRadius(DensityUtil.dip2px(context, 3));
                circlePageIndicator.setStrokeWidth(DensityUtil.dip2px(context, 1));
                circlePageIndicator.setFillColor(getResources().getColor(R.color.fragment_seek_dark_green));
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The reminder icon's badge state is decided only when this request returns.
        getStepsRemindList();
        include_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the current reminder list as seen, so a later fetch with an identical
                // response keeps the plain icon.
                SpUtils.saveIsSeeRemindList(true);
                include_three.setImageResource(R.mipmap.ic_step_remind);
                // The dialog gets whatever stepsRemindList holds now: the initial empty list if
                // the fetch has not returned, failed, or came back empty.
                FragmentTenThousandStepsRemindList remindList = FragmentTenThousandStepsRemindList.create(stepsRemindList);
                remindList.show(getSupportFragmentManager(), "step_remind");
            }
        });
        if (AppWhiteListUtil.getInstance(this).isHuawei()){
            AppWhiteListUtil.getInstance(ActivityTenThousandSteps.this).getTodayStep();
        }

    }

    /*
     * 获取步数提醒列表
     */
    public void getStepsRemindList() {
        Http.getStepRemindList(new DefaultMyCacheCallback() {
            @Override
            public void MyOnSuccess(String s) {
                try {
                    StepsRemindBean bean = new Gson().fromJson(s, StepsRemindBean.class);

                    // Code 0 is success; any other code shows the server's message and leaves the
                    // icon and cache unchanged.
                    if (bean.getCode() == 0) {
                        // An empty or missing list shows the plain icon and returns before the
                        // cache or seen flag is touched, so the previously cached response stays.
                        if (bean.getData() == null || bean.getData().size() == 0) {
                            include_three.setImageResource(R.mipmap.ic_step_remind);
                            return;
                        }
                        stepsRemindList = bean.getData();
                            //接口返回成功， 判断保存中是否有数据
                        if (!TextUtils.isEmpty(SpUtils.getDefaultJsonString(context, "steps_remind_list", ""))) {
                            //如果有数据， 判断两字段是否有相同
                            if (SpUtils.getDefaultJsonString(context, "steps_remind_list", "").equals(s)) {
                                // The response matches the cache exactly, so the badge icon is
                                // shown only while the seen flag is still false.
                                include_three.setImageResource(R.mipmap.ic_step_remind);
                                //如果相同
                                if (SpUtils.getIsSeeRemindList()) {
                                    //如果本地已存储过查看过一次
                                    include_three.setImageResource(R.mipmap.ic_step_remind);
                                } else {
                                    include_three.setImageResource(R.mipmap.ic_step_have_remind);
                                }
                            } else {
                                //不相同
                                SpUtils.saveIsSeeRemindList(false);
                                // A changed response replaces the cache and clears the seen flag.
                                // Because the comparison is on raw JSON text, any difference, even
                                // a reordering, shows the badge again.
                                SpUtils.putDefaultJsonString(context, "steps_remind_list", s);
                                include_three.setImageResource(R.mipmap.ic_step_have_remind);
                            }
                        } else {
                            //没数据
                            SpUtils.saveIsSeeRemindList(false);
                            // The first response ever cached is treated as new.
                            SpUtils.putDefaultJsonString(context, "steps_remind_list", s);
                            include_three.setImageResource(R.mipmap.ic_step_have_remind);
                        }
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure, or a null bean from an empty body, is only logged; the icon
                    // keeps its previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDG();
            }
        });
    }

    /**
     * Serves the fixed fragment list in order; FragmentPagerAdapter keeps created fragments by
     * position, so the list must not change once it is set.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
