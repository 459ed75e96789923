/*
 * Provides a paged list screen that loads items over HTTP POST into a RecyclerView, with
 * pull-to-refresh and loading of the next page on scroll. Subclasses supply the URL, extra request
 * parameters, the item class and a setup step that onCreate runs before the adapter is attached.
 * Every request goes through postHttp, where the loading flag lets only one request run at a time.
 * The shared callback parses the reply, adds the items to lists, and uses the page size to decide
 * whether more pages exist. Refresh resets pageNum to 1, so the next successful reply replaces the
 * list instead of extending it.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 带刷新的模板
 */
@ContentView(R.layout.base_recycler_activity)
public abstract class ActivityBaseRefresh<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.base_rv)
    public RecyclerView base_rv;
    @ViewInject(R.id.srf_layout)
    public SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.layout_empty)
    public ViewGroup layout_empty;

    /**
     * Items requested per page. It is sent as the pageSize body parameter, forms part of the cache
     * key, and is compared with each reply's size to set canLoadMore.
     */
    public int pageSize = 10;
    /**
     * 1-based page of the request in flight or last loaded. Scrolling raises it, refresh resets it
     * to 1, and error replies step it back.
     */
    public int pageNum = 1;
    /**
     * When true, a failed request falls back to the cached data stored under the current cache
     * key.
     */
    public boolean cacheEnable = true;
    /**
     * Set by postHttp when a request starts and cleared in onError and onFinished. Scroll loading
     * and refresh are skipped while it is set.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Items loaded so far across all pages, handed to the adapter after each successful reply and
     * cleared when page 1 arrives.
     */
    public ArrayList<T> lists = new ArrayList<>();
    /**
     * Items parsed from the latest reply, readable in handleList before they are merged into
     * lists.
     */
    public List<T> temp;
    public RecyclerView.LayoutManager layoutManager;
    public SpaceItemDecoration spaceItemDecoration;
    public MySimpleRvAdapter<T> adapter;
    /**
     * Set after each successful reply and true only if that page came back full. A short page
     * stops scroll loading until a refresh returns a full page.
     */
    private boolean canLoadMore = true;


    public abstract String getUrl();

    public abstract RequestParams getParams(RequestParams params);

    protected abstract Class<T> getParseClass();

    /**
     * Runs in onCreate after the default layout manager is attached and the item decoration is
     * created, but before the decoration and the adapter are added. A subclass can set adapter
     * here, or null spaceItemDecoration to skip it.
     */
    protected abstract void changeSomething();

    public void showLoading() {

    }

    public void cancelLoading() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (srf_layout != null)
            srf_layout.setOnRefreshListener(this);
        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerViewOnScrolled(recyclerView, dx, dy);
                // The field is read back from the view on each scroll, so the check uses whatever
                // layout manager is currently attached.
                layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int lastVisiblePosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    int[] into2 = manager.findLastCompletelyVisibleItemPositions(null);
                    // The largest position across all spans is used, so a shorter item in any
                    // column does not hold back the load-more trigger.
                    lastVisiblePosition = into2[0];
                    for (int position : into2) {
                        if (position > lastVisiblePosition) lastVisiblePosition = position;
                    }
                }
                if (canLoadMore) {
                    // Example: with 10 items in lists and no request running, the load fires once
                    // position 9 is completely visible.
                    if (!loading.get() && lists.size() > 0 && lastVisiblePosition >= lists.size() - 1) {
                        // pageNum is incremented only when no load is in progress, so pages are
                        // not skipped while loading.
                        pageNum++;
                        postHttp();
                    }
                }

            }
        });


        // This layout manager is attached before changeSomething runs, so a subclass that wants
        // another one must set it on base_rv itself.
        layoutManager = getLinearLayoutManager();
        base_rv.setLayoutManager(layoutManager);
        spaceItemDecoration = new SpaceItemDecoration(1);
        base_rv.setItemAnimator(new DefaultItemAnimator());
        changeSomething();
        if (spaceItemDecoration != null) base_rv.addItemDecoration(spaceItemDecoration);
        base_rv.setAdapter(adapter);
        // Requests the first page as soon as the screen is built.
        postHttp();
    }

    protected void recyclerViewOnScrolled(RecyclerView recyclerView, int dx, int dy) {

    }


    public void postHttp() {
        // Only the caller that switches loading from false to true sends a request. Calls made
        // while a request is in flight do nothing.
        if (loading.compareAndSet(false, true)) {
            showLoading();
            // Example: URL U, page 2 and size 10 give the key "U_2_10_", so each page is cached
            // separately.
            baseRefreshCallback.cacheKey = getUrl() + "_" + pageNum + "_" + pageSize + "_";
            RequestParams params = Utils.getParams(getUrl());
            params.addBodyParameter("pageSize", pageSize + "");
            params.addBodyParameter("pageNum", pageNum + "");
            params.setCacheMaxAge(0);
            // The subclass can add parameters or return a different object, and whatever it
            // returns is what gets posted.
            params = getParams(params);
            x.http().post(params, baseRefreshCallback);
        }
    }


    /**
     * 加载完后所有页面数据,即可处理完数据后进行其他操作
     */

    public void handleList() {

    }


    /**
     * Hook that runs after lists has been updated and before it is passed to the adapter.
     */
    public void listChange() {

    }


    public DefaultMyCacheCallback baseRefreshCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                // A non-zero code counts as a failure. The page counter steps back so the same
                // page is requested again on the next scroll, and the server message is shown.
                if (obj.getInt("code") != 0) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(obj.getString("msg"));
                    return;
                }
                data = obj.getString("data");
                temp = GsonTools.fromJsonArray(data, getParseClass());
                handleList();
                // Page 1 means a first load or a refresh, so earlier items are dropped before the
                // new ones are added.
                if (pageNum == 1) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                if (temp != null) {
                    if (temp != null && temp.size() > 0) {
                        lists.addAll(temp);
                        if (layout_empty != null) layout_empty.setVisibility(View.GONE);
                    } else {
                        // The empty view appears only for an empty first page when the adapter has
                        // no header views. A short later page leaves it as it is.
                        if (pageNum == 1 && adapter.headViews.size() == 0) {

                            if (layout_empty != null)
                                layout_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                listChange();
                adapter.setLists(lists);
                // Example: with pageSize 10, a reply of 10 items keeps scroll loading on, while 7
                // items or a missing list turn it off.
                if (temp != null && temp.size() >= pageSize) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            if (srf_layout != null)
                srf_layout.setRefreshing(false);
            loading.set(false);
            // These snapshots, taken before the cache load, let the check below tell whether the
            // cache changed the list or the page.
            int sizeBefore = lists.size();
            int pageBefore = pageNum;
            if (cacheEnable) {
                baseRefreshCallback.loadCacheData();
            }
            // A page that the cache did not fill, and that a cached error reply did not already
            // step back, is requested again on the next scroll.
            if (pageNum > 1 && pageNum == pageBefore && lists.size() == sizeBefore) {
                pageNum--;
            }
            LogUtil.i("===" + throwable.toString());

            showToast("连接服务器异常,请查看是否有网络");
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            if (srf_layout != null)
                srf_layout.setRefreshing(false);
        }


        @Override
        public void onFinished() {
            // Clears the flag so the next scroll or refresh can send a request.
            loading.set(false);
            if (srf_layout != null)
                srf_layout.setRefreshing(false);
            cancelLoading();
        }
    };


    @Override
    public void onRefresh() {
        try {
            // A refresh made during a running request is dropped and its spinner hidden, not
            // queued.
            if (loading.get()) {
                if (srf_layout != null)
                    srf_layout.setRefreshing(false);
                return;
            }
            // With page 1 the reply replaces lists. canLoadMore keeps its old value until that
            // reply arrives.
            pageNum = 1;
            postHttp();
        } catch (Exception e) {
            Log.e("tbl", "tbl>>>>e:" + e.getMessage());
        }
    }

    /**
     * Default layout manager used by onCreate, so overriding this changes the initial layout.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    public StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount, int orientation) {
        return new StaggeredGridLayoutManager(spanCount, orientation);

    }

}
