/*
 * Shows one club's header (image, name, consulting phone) from the StarClub passed as the "data"
 * intent extra, with two pages under a tab strip: an intro fragment and a notice fragment. The
 * adapter is created when the activity is constructed. init must run after the base onCreate, and
 * it fills titles before the ViewPager and tab strip ask the adapter for page titles.
 */
package com.example.aerospace.ui.club;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarClub;
import com.example.aerospace.fragment.club.FragmentStarClubNotice;
import com.example.aerospace.fragment.club.FragmentStarInto;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_star_club_intro)
public class ActivityStarClubIntro extends ActivityBase {
    @ViewInject(R.id.im_club_head)
    ImageView im_club_head;

    @ViewInject(R.id.tv_club_name)
    TextView tv_club_name;

    @ViewInject(R.id.tv_club_phone_number)
    TextView tv_club_phone_number;

    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;

    @ViewInject(R.id.vp)
    ViewPager vp;

    String[] titles;//tab数据
    /**
     * Built in the field initializer, before onCreate. getPageTitle reads titles only later, after
     * init has loaded them.
     */
    IntroAdapter adapter = new IntroAdapter(getSupportFragmentManager());
    StarClub starClub;

    private String unionName;
    private String unionImage;
    private String unionPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarTrans = true;
        super.onCreate(savedInstanceState);
        translucentStatus();
        LibUtils.changeClinet(Color.parseColor("#00000000"), toolbar,findViewById(R.id.app_bar_layout));
        toolbar_back.setColorFilter(Color.WHITE);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The string array needs at least two entries, because getCount returns 2 and getPageTitle
        // indexes it directly.
        titles =getResources().getStringArray(R.array.star_club_intro_titles);
       starClub=(StarClub) getIntent().getSerializableExtra("data");
        // With no club passed, the activity finishes at once and returns before any view or the
        // pager is set up.
        if (starClub==null){
            finish();
            return;
        }
        unionName=starClub.union_name;
        unionImage=starClub.union_image;
        unionPhone=starClub.union_phone;
        // Each header field is set only when its value is non-empty, so the layout's default
        // content stays otherwise.
        if (!TextUtils.isEmpty(unionImage))
            ImageLoader.getInstance().displayImage(unionImage,im_club_head, Utils.getPicOption(R.drawable.default_gray_color_pic));
        if (!TextUtils.isEmpty(unionPhone))
            tv_club_phone_number.setText("咨询:"+unionPhone);
         if (!TextUtils.isEmpty(unionName))
            tv_club_name.setText(""+unionName);
        vp.setAdapter(adapter);
        // The indicator is configured and bound to the pager before setupWithViewPager builds the
        // tabs from the adapter's titles.
        tab_layout.setIndicatorFactor(1.8f).setIndicatorColor(Color.parseColor("#ff502a")).bindVp(vp);
        tab_layout.setupWithViewPager(vp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is cleared on every resume, so only the club header names the screen.
        setToolbar_title("");
    }

    /**
     * 适配器
     */
    public class IntroAdapter extends FragmentPagerAdapter {

        public IntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new FragmentStarInto();
                case 1:
                    return new FragmentStarClubNotice();
            }
            // While getCount returns 2, only positions 0 and 1 are requested, so this blank
            // fragment is a fallback only.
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
}
