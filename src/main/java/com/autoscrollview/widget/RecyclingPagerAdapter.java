/*
 * Reuses pager pages the way a list adapter reuses rows. destroyItem detaches a page and keeps it
 * in a scrap list. The next instantiateItem takes the newest scrap and hands it to getView as
 * convertView. The page view is itself the key object, so isViewFromObject compares by identity.
 */
package com.autoscrollview.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 像 ListView 的 Adapter 一样复用页面：移出的页面留作 convertView 交给 getView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ArrayList<View> scrapViews = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end so removal is cheap; convertView is null until a page has been
        // destroyed.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
