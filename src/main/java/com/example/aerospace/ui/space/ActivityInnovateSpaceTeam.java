/*
 * Shows a maker-space or innovation-fund team list as two swipeable tabs, all teams and my teams.
 * The "data" extra "32" picks the fund title, and any other value or none picks the maker-space
 * title. Both pages are built by FragmentMakerMine.create with the page position. Tab titles come
 * from the _space_project_titles string array, which needs at least two entries because getCount
 * is fixed at 2.
 */
package com.example.aerospace.ui.space;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Teams of a maker space ("data" 9) or of the innovation fund ("data" 32): all teams and my teams.
 */
@ContentView(R.layout.activity_innovate_project_list)
public class ActivityInnovateSpaceTeam extends ActivityBase {

    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;
    @ViewInject(R.id.vp)
    ViewPager vp;

    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array._space_project_titles);
        // The string is compared by equals, so a missing extra falls to the maker-space title
        // without a null error.
        setToolbar_title("32".equals(getIntent().getStringExtra("data")) ? "创新基金团队" : "创客空间团队");

        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 and 1 are passed straight to the fragment factory. The "data" extra
                // is not forwarded here, only used for the title.
                return FragmentMakerMine.create(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The indicator factor and colour are set, and the indicator is bound to the pager, before
        // the tabs are wired to it by setupWithViewPager.
        tab_layout.setIndicatorFactor(1.8f)
                .setIndicatorColor(Color.parseColor("#0082f7"))
                .bindVp(vp);
        tab_layout.setupWithViewPager(vp);
    }
}
