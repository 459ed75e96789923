/*
 * Feeds a ViewPager with center-cropped ImageViews, one per image address, loaded through
 * ImageLoader. When the list is null or empty, the pager still shows one page with a default error
 * icon. Each page view is built in instantiateItem, added to the container and returned as its own
 * key. isViewFromObject then matches that key by identity, and destroyItem removes it.
 */
package com.example.aerospace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.aerospace.R;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterSimpleImage extends PagerAdapter {
    List<String> lists = new ArrayList<>();

    public AdapterSimpleImage(List<String> lists) {
        this.lists = lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports one page, so the pager always has something to show; three
        // addresses give three pages.
        return lists != null && lists.size() != 0 ? lists.size() : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page after setLists calls
        // notifyDataSetChanged, so new addresses appear even at unchanged positions.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(container.getContext());
       try {
           imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
           // Uses the same empty check as getCount, so the single page reported for an empty list
           // gets the default icon instead of a lookup at index 0.
           if (lists != null && lists.size() > 0)
               ImageLoader.getInstance().displayImage(lists.get(position), imageView, Utils.getPicOption());
           else {
               imageView.setImageResource(R.mipmap.default_error_icon);
           }
           container.addView(imageView);
       } catch (Exception e) {
           // Any exception while setting up or adding the view is printed, and the view is still
           // returned.
           e.printStackTrace();
       }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
