/*
 * Pages through images for a recycling pager. Each page is an ImageView stretched to fill it. The
 * image is loaded from the item's toString as a URI, or taken from imageIdList when no list is
 * held. With infinite looping on, the pager sees 20000 times the real count, and every page index
 * is folded back into the list by modulo. Taps go to an optional listener.
 */
package com.example.aerospace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.autoscrollview.widget.RecyclingPagerAdapter;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter<T> extends RecyclingPagerAdapter {

    private Context context;
    private List<T> netList;
    private boolean isInfiniteLoop;
    private int size;
    private ImageClickListener<T> imageClickListener;
    private int[] imageIdList = new int[5];

    public ImagePagerAdapter(Context context, List<T> netList) {
        this.context = context;
        this.netList = netList;
        // size is cached here, and getCount and getPosition use this value rather than the list.
        this.size = netList.size();
        isInfiniteLoop = false;
    }

    public void setNetList(List<T> netList) {
        this.netList = netList;
        // A null list is stored, but size keeps its old value and no refresh is requested.
        if (netList != null) {
            this.size = netList.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? size * 10000 * 2 : size;
    }

    /**
     * get real position in the data list
     */
    private int getPosition(int position) {
        // For example, with size 3, page 7 maps to item 7 % 3 = 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (netList == null) {
            holder.imageView.setImageResource(imageIdList[getPosition(position)]);
        } else {
            ImageLoader.getInstance().displayImage(netList.get(getPosition(position)).toString(),
                    holder.imageView,
                    Utils.getPicOption());

        }

        // The listener is rebuilt on each bind, so its captured position follows the page the
        // recycled view now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageClickListener != null) {
                    if (netList == null) {
                        // With no list held there is no item to pass, so the no-argument callback
                        // is used.
                        imageClickListener.imageClick();
                    } else {
                        imageClickListener.imageClick(getPosition(position),
                                netList.get(getPosition(position)));
                    }
                }
            }
        });

        return view;
    }


    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so calls can be chained. It does not refresh the pager, so the count changes
     * only at the next notifyDataSetChanged.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void setImageClickListener(ImageClickListener<T> imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public interface ImageClickListener<T> {
        void imageClick(int position, T path);

        void imageClick();
    }
}
