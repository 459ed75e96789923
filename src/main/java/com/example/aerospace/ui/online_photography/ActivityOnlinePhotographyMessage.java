/*
 * Hosts a two-tab message screen. A ViewPager fed by MyAdapter is linked to the TabLayout, and the
 * tab labels are read from a string array in onCreate before the adapter is set.
 */
package com.example.aerospace.ui.online_photography;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.fragment.photographyonline.FragmentPhotographyOnlineDynamics;
import com.example.aerospace.ui.ActivityBase;
import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:  消息
 */
@ContentView(R.layout.activity_online_photography)
public class ActivityOnlinePhotographyMessage extends ActivityBase {

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;

    @ViewInject(R.id.vp)
    ViewPager viewPager;

    String[] titles;
    @ViewInject(R.id.include_three)
    ImageView include_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("消息");
        // The header's extra icon button is hidden. Its image is still set, so only its visibility
        // would need changing to show it.
        include_three.setVisibility(View.GONE);
        include_three.setImageResource(R.mipmap.icon_plus_white);

        // This is loaded before setAdapter because setupWithViewPager asks getPageTitle for each
        // tab, which indexes this array. The array needs at least two entries to match getCount.
        titles = getResources().getStringArray(R.array.photography_online_message_title);

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }


    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Both tabs get the same dynamics fragment type. Any position beyond 1 falls back to
            // an empty Fragment, though getCount limits positions to 0 and 1.
            switch (position){
                case 0:
                    fragment = new FragmentPhotographyOnlineDynamics();
                    break;
                case 1:
                    fragment =  new FragmentPhotographyOnlineDynamics();
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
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
}
