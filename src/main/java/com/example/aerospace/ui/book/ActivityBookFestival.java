/*
 * Builds a two-page pager under a tab strip. Each page is a FragmentBookFestival made with its own
 * tag, and the tab titles come from a string array.
 */
package com.example.aerospace.ui.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Book festival: the recommended books (tag 1) and all books (tag 0); the toolbar opens my favourites.
 */
@ContentView(R.layout.activity_innovate_project_list)
public class ActivityBookFestival extends ActivityBase {

    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;

    /**
     * Loaded in onCreate; it needs at least two entries, since getPageTitle indexes it by page
     * position up to 1.
     */
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_book_festival);
        toolbar_right.setText(R.string.title_my_ebook);
        titles = getResources().getStringArray(R.array.book_festival_titles);

        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 gets tag 1 and page 1 gets tag 0, so the titles must come in the same
                // order: recommended first, then all.
                return FragmentBookFestival.create(position == 0 ? 1 : 0);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // Fixed at two pages; adding one needs another title and another tag case in
                // getItem.
                return 2;
            }
        });
        // The indicator is set up and bound to the pager before setupWithViewPager fills the tabs
        // from the adapter's titles.
        tab_layout.setIndicatorFactor(1.8f)
                .setIndicatorColor(Color.parseColor("#0082f7"))
                .bindVp(vp);
        tab_layout.setupWithViewPager(vp);
    }

    @Event(R.id.toolbar_right)
    private void myBookClick(View view) {
        startActivity(new Intent(this, ActivityBookMy.class));
    }
}
