/*
 * Shows a two-page pager of circle feeds, where pages 0 and 1 are each a FragmentCircle created
 * with that index, plus a camera button that opens a menu. The menu leads either to the user's own
 * posts page or to the publish screen. Tab headers use a custom layout whose text is size 18 for
 * the selected page and 14 for the others. The first tab is enlarged by hand because page 0 is
 * shown at start without a selection event.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonShare;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.fragment.circle.FragmentCircle;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_circle)
public class ActivityCircle extends ActivityBase {

    @ViewInject(R.id.vp_circle)
    ViewPager vp;

    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    /**
     * Tab titles indexed by page; getPageTitle reads this array directly, so its length must cover
     * getCount's 2 pages.
     */
    public String[] titles = {"企业秀", "好友秀"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonShare.arrThemeMode = null;
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles, so the custom tab views
        // further down can only be attached after this call.
        tab_layout.setupWithViewPager(vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The catch covers a tab whose custom view is not attached yet, where the text
                // lookup would throw.
                try {
                    for (int i = 0; i < titles.length; i++) {
                        TextView custom = tab_layout.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
                        custom.setTextSize(position == i ? 18 : 14);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab gets item_custom_tab_circle, whose android.R.id.text1 view is looked up both
        // here and in onPageSelected.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_custom_tab_circle);
            if (i == 0)
                ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTextSize(18);
        }
    }

    @Event(value = R.id.iv_circle_camera, type = View.OnClickListener.class)
    private void circle_click(View view) {
        showChoose();

    }

    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Pages 0 and 1 pass their own index to FragmentCircle.create; any other
                    // position would get an empty Fragment.
                    return FragmentCircle.create(0);
                case 1:
                    return FragmentCircle.create(1);
            }
            return new Fragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Menu items match by position, so the icon array and the circle_show_menu strings must be in
     * the same order. Position 0 opens the current user's page built from the saved user info;
     * position 1 opens the publish screen.
     */
    private void showChoose() {
        FragmentDiaPrompt.create(new int[]{R.mipmap.icon_circle_my_photos, R.mipmap.icon_circle_publish}
                , getResources().getStringArray(R.array.circle_show_menu))
                .setStatusBarTransParent(false)
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                UserBean userInfo = SpUtils.getUserInfo();
                                // The user id is turned into a string and passed with the name,
                                // photo, department name and title.
                                BranchUserinfo userinfo = new BranchUserinfo("" + userInfo.getUserId(), userInfo.getUserName(),
                                        userInfo.getPhoto(), userInfo.getThirdDepmentName(), userInfo.getTitleShow());
                                startActivity(IndexNumberInfoActivity.createIntent(context, userinfo, ""));
                                break;
                            case 1:
                                startActivity(new Intent(context, CirclePublishActivity.class));
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), "circle..");
    }

    @Override
    public String getMobclickAgentTitle() {
        return "朋友圈";
    }
}
