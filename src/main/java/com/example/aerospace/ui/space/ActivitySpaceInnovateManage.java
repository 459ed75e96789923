/*
 * Member list screen for an innovation space. Managers get a two-tab pager and everyone else gets
 * a single page. init reads "isManager" from the intent, and the adapter's page count and page
 * contents both branch on that value, so callers must set the extra. A quit flow, guarded by a
 * confirmation dialog, deletes the user's membership for the intent's "ckId" and posts
 * "quit_space" when it succeeds.
 */
package com.example.aerospace.ui.space;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;
import com.sage.imagechooser.FragmentDiaOkCancel;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//创新空间：在科创项目内/联盟内 的人员管理界面

@ContentView(R.layout.activity_star_club_manager)
public class ActivitySpaceInnovateManage extends ActivityBase{

    private IntroAdapter adapter;
    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;
    @ViewInject(R.id.viewpager)
    private ViewPager vp;
    @ViewInject(R.id.tv_quit)
    private TextView tv_quit;
    /**
     * Read once in init; getCount and getItem read it afterwards to shape the pager.
     */
    private boolean isManager;
    /**
     * Page titles indexed by getPageTitle. The array needs at least as many entries as getCount
     * returns, so two for managers.
     */
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy before super.onDestroy runs.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init(){
        isManager = getIntent().getBooleanExtra("isManager", false);
        titles = getResources().getStringArray(R.array.star_club_manager_titles);
        // tv_quit is hidden here and again in the manager branch, so the quit flow stays
        // unreachable from this layout.
        tv_quit.setVisibility(View.GONE);
        setToolbar_title(isManager ? "会员管理" : "会员列表");
        adapter = new IntroAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        if (!isManager) {//如果不是管理员
            tab_layout.setVisibility(View.GONE);
        }else{
            tv_quit.setVisibility(View.GONE);
        }
        // Runs after vp has its adapter, so the tabs take their titles from getPageTitle.
        tab_layout.setupWithViewPager(vp);
        tab_layout.setIndicatorFactor(1.8f).
                setIndicatorColor(Color.parseColor("#0082f7")).bindVp(vp);
    }

    @Event({R.id.include_back,R.id.tv_quit})
    private void ClubManager_click(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.tv_quit://退出协会
                // quitStarClub runs only from the OK listener; cancelling the dialog sends
                // nothing.
                FragmentDiaOkCancel.create("", "你确定要退出工会吗？")
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quitStarClub();
                            }
                        }).show(getSupportFragmentManager(), "quit");
                break;
        }
    }

    //科创协会退会
    private void quitStarClub() {
        RequestParams params = Utils.getParams(Http.HOST+"/ck/deleteApprovedUser");
        // The caller sets this extra from the space's id, the same id the intro page passes as
        // "ckId".
        params.addBodyParameter("ckId", getIntent().getStringExtra("ckId"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("退会成功==" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        // Posts "quit" under the "quit_space" tag for any subscribed screen, then
                        // closes this one.
                        EventBus.getDefault().post("quit", "quit_space");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("退出协会失败=");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() { }
        });
    }

    public class IntroAdapter extends FragmentPagerAdapter {
        /**
         * Holds the page-1 fragment most recently built by getItem and returned by get2. It stays
         * null until getItem(1) has run.
         */
        private Fragment fragment;
        public IntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For managers, page 0 is FragmentSpaceInnovateManager.createBy(1) and page 1 is
            // createBy(2). For everyone else, the single page is createBy(2).
            switch (position) {
                case 0:
                    if (isManager) {
                        return FragmentSpaceInnovateManager.createBy(1);
                    } else {
                        return FragmentSpaceInnovateManager.createBy(2);
                    }
                case 1:
                    fragment = FragmentSpaceInnovateManager.createBy(2);
                    return fragment;
                default:
                    return new Fragment();
            }
        }
        public Fragment get2() {
            return fragment;
        }

        @Override
        public int getCount() { return isManager ? 2 : 1; }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
