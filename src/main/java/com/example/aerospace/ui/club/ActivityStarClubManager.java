/*
 * Lists a club's members in one of two modes, chosen by the "isManager" intent extra. In manager
 * mode there are two tabs and the quit button is hidden. In view mode there is a single page, the
 * tab strip is hidden and the quit button is shown. Quitting asks for confirmation, posts the
 * "unionId" extra to the deleteApprovedUser endpoint, and on success broadcasts "quit" on EventBus
 * and closes. The activity is registered with EventBus from onCreate until onDestroy.
 */
package com.example.aerospace.ui.club;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.fragment.club.FragmentStarClubManager;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.view.CustomViewPager;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;
import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_club_manager)
public class ActivityStarClubManager extends ActivityBase {
    @ViewInject(R.id.viewpager)
    CustomViewPager vp;
    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;
    @ViewInject(R.id.tv_quit)
    TextView tv_quit;
    String[] titles;//tab数据

    private IntroAdapter adapter;

    private boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus does not keep a
        // finished activity.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 初始化
     */
    private void init() {
        // Defaults to false, so a caller that omits the extra gets the read-only single-page view.
        isManager = getIntent().getBooleanExtra("isManager", false);
        titles = getResources().getStringArray(R.array.star_club_manager_titles);
        setToolbar_title(isManager ? "会员管理" : "会员查看");
        if (!isManager) {
            tab_layout.setVisibility(View.GONE);
        }else {
            tv_quit.setVisibility(View.GONE);
        }
        // Created after isManager is read, because getCount and getItem consult it.
        adapter = new IntroAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        tab_layout.setTabTextColors(Color.parseColor("#666666"),defaultCustomThemeColorInt);
        tab_layout.setIndicatorFactor(2f).setIndicatorColor(defaultCustomThemeColorInt).bindVp(vp);
        tab_layout.setupWithViewPager(vp);
    }

    @Event(R.id.tv_quit)
    private void ClubManager_click(View view) {
        switch (view.getId()){
            case R.id.tv_quit:
                // quitStarClub is reached only through this dialog's listener, so the request is
                // sent only after the user confirms.
                FragmentDiaOkCancel.create("", "你确定要退出这个协会吗？").setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitStarClub();
                    }
                }).show(getSupportFragmentManager(), "quit");
                break;
        }
    }

    private void quitStarClub(){
        RequestParams params = Utils.getParams(Http.HOST+"/union/deleteApprovedUser"  );
        params.addBodyParameter("unionId",getIntent().getStringExtra("unionId"));
        x.http().post(params, new DefaultCallBack(this){
            @Override
            public void handData(String t) {
                showToast("退会成功");
                // The event is posted with the tag "quit", so subscribers registered under that
                // tag can react before this screen finishes.
                EventBus.getDefault().post("quit","quit");
                finish();
            }
        });
    }
    /**
     * 适配器
     */
    public class IntroAdapter extends FragmentPagerAdapter {

        /**
         * Holds the page-1 fragment from the latest getItem(1) call. get2 returns null until that
         * page has been created.
         */
        private Fragment fragment;

        public IntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    // Example: in manager mode, page 0 is createBy(1) and page 1 is createBy(2).
                    // In view mode getCount is 1, so only page 0 is built, as createBy(2).
                    if (isManager){
                        return FragmentStarClubManager.createBy( 1);
                    }else {
                        return FragmentStarClubManager.createBy(2);
                    }
                case 1:
                    fragment = FragmentStarClubManager.createBy(2);
                    return fragment;
            }
            return new Fragment();
        }

        public Fragment get2() {
            return fragment;
        }

        @Override
        public int getCount() {
            return isManager ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // In view mode only index 0 is requested, but the tabs that use these titles are
            // hidden anyway.
            return titles[position];
        }
    }
}
