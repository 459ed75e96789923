/*
 * Profile page for a photographer. A collapsing app bar holds the person's header, and below it a
 * ViewPager builds one FragmentShootPerson per title in a string array, linked to the TabLayout.
 * While the page is resumed it listens to the app bar's offset, fading the header and showing the
 * name in the toolbar once the bar is fully collapsed. The publish button opens
 * ActivityShootPublish.
 */
package com.example.aerospace.ui.online_photography;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.fragment.FragmentShootPerson;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shoot_person)
public class ActivityShootPerson extends ActivityBase implements AppBarLayout.OnOffsetChangedListener {

    @ViewInject(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @ViewInject(R.id.tablayout)
    TabLayout tabLayout;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.tv_go_publish)
    View tv_go_publish;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_sign)
    TextView tv_sign;
    @ViewInject(R.id.tv_count)
    TextView tv_count;

    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place while the base class's onCreate runs.
        statusBarTrans = true;
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.shoot_person_titles);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Each page index is passed to FragmentShootPerson.create, and the page count
                // follows the titles array.
                return FragmentShootPerson.create(i);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(vp);
        Utils.setRoundCornerBg(tv_go_publish, Color.parseColor("#22cc88"), R.drawable.shape_round_2);

        initPersonInfo();
    }

    private void initPersonInfo() {
        ImageLoader.getInstance().displayImage("http://avatar.example/head.jpg", iv_head, Utils.getHeaderOption());
        tv_name.setText("李四");
        tv_sign.setText("摄影来源与生活");
        tv_count.setText(getString(R.string.format_shoot_person_count, 11, 22));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the listener is attached only while
        // the page is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // fades the person header out as the app bar collapses
        float a = i * 1.0f / appBarLayout.getTotalScrollRange() + 1;
        findViewById(R.id.layout_person).setAlpha(a);
        // The toolbar shows the name only when the bar is fully collapsed. Otherwise the title is
        // blank, so it does not duplicate the visible header.
        if (a <= 0) {
            setToolbar_title(tv_name.getText().toString());
        } else {
            setToolbar_title("");
        }
    }

    @Event(R.id.tv_go_publish)
    private void go_publish(View view) {
        startActivity(new Intent(this, ActivityShootPublish.class));
    }
}
