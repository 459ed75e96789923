/*
 * Advances a ViewPager on a timer, using a task that reposts itself on the main-thread handler;
 * isAutoScroll records whether scrolling should run. A touch pauses the timer and restarts it on
 * release, and detaching from and reattaching to the window stop and resume it.
 */
package com.autoscrollview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 按间隔自动翻到下一页的 ViewPager，到最后一页后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean isAutoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps after the last page: with 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even with no adapter or only one page, so scrolling begins once pages
            // appear.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // Applies from the next posting on; a step already pending keeps its old delay.
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps a single pending task, so repeated starts do not speed scrolling
        // up.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Release restarts a full interval, so the page does not turn right after a drag.
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the task is removed; isAutoScroll stays set so reattaching resumes scrolling.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
