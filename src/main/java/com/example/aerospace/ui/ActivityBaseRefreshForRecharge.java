/*
 * Shows a paged list that is fetched by HTTP POST into a RecyclerView, with pull-to-refresh and
 * loading of the next page once the last item is fully visible. When the first page is empty, an
 * is_empty panel takes the place of the list. It shows either a network-error message with a retry
 * button or a no-data message, depending on connectivity. The retry button calls onRefresh, which
 * reloads page 1 unless a request is already running. The loading flag lets only one request run
 * at a time. canLoadMore starts false, so scroll loading begins only after a full page has
 * arrived.
 */
package com.example.aerospace.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecorationForRecharge;
import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.NetWorkErrorLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 带刷新的模板
 */
@ContentView(R.layout.base_recycler_activity)
public abstract class ActivityBaseRefreshForRecharge<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.base_rv)
    public RecyclerView base_rv;
    @ViewInject(R.id.srf_layout)
    public SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.is_empty)
    public NetWorkErrorLinearLayout is_empty;

    /**
     * Items per page. It is sent with each request, forms part of the cache key, and is compared
     * with each reply's size.
     */
    public int pageSize = 20;
    /**
     * 1-based page number. Scrolling raises it, refresh resets it to 1, and error replies step it
     * back.
     */
    public int pageNum = 1;
    /**
     * When true, a failed request is followed by loading the cached reply for the current key.
     */
    public boolean cacheEnable = true;
    /**
     * Guards postHttp so only one request runs at a time. It is cleared in onError and onFinished.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public ArrayList<T> lists = new ArrayList<>();
    public List<T> temp;
    public RecyclerView.LayoutManager layoutManager;
    public SpaceItemDecorationForRecharge spaceItemDecoration;
    public MySimpleRvAdapter<T> adapter;
    /**
     * Defaults to false, so no scroll load happens before a successful reply sets it. It becomes
     * true only when that reply filled a whole page.
     */
    private boolean canLoadMore;


    public abstract String getUrl();

    public abstract RequestParams getParams(RequestParams params);

    protected abstract Class<T> getParseClass();

    /**
     * Runs in onCreate after the default layout manager is attached and the decoration is created,
     * but before the decoration and the adapter are added. A subclass can set adapter here, or
     * null spaceItemDecoration to skip it.
     */
    protected abstract void changeSomething();

    public void showLoading() {

    }

    public void cancelLoading() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (srf_layout != null) {
            srf_layout.setOnRefreshListener(this);
            srf_layout.setColorSchemeColors(Color.BLACK, Color.BLUE, Color.GREEN, Color.RED);
        }

        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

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
                    // Only the first span's position is used, so in a staggered layout the trigger
                    // follows that column.
                    lastVisiblePosition = into2[0];
                }
                // Example: after a full first page of 20 items, with no request running, making
                // position 19 fully visible moves on to page 2.
                if (canLoadMore && !loading.get()) {
                    if (lists.size() > 0 && lastVisiblePosition >= lists.size() - 1) {
                        pageNum++;
                        postHttp();
                    }
                }

            }
        });


        layoutManager = getLinearLayoutManager();
        base_rv.setLayoutManager(layoutManager);
        spaceItemDecoration = new SpaceItemDecorationForRecharge(2);
        changeSomething();
        if (spaceItemDecoration != null) base_rv.addItemDecoration(spaceItemDecoration);
        base_rv.setAdapter(adapter);
        postHttp();
    }


    public void postHttp() {
        // compareAndSet lets only one caller start a request. Other callers return without doing
        // anything.
        if (loading.compareAndSet(false, true)) {
            showLoading();
            // Per-page cache key, for example "U_3_20_" for URL U and page 3. The error path reads
            // cached data under this key.
            baseRefreshCallback.cacheKey = getUrl() + "_" + pageNum + "_" + pageSize + "_";
            RequestParams params = Utils.getParams(getUrl());
            params.addBodyParameter("pageSize", pageSize + "");
            params.addBodyParameter("pageNum", pageNum + "");
            // The params object returned by the subclass is the one that gets posted.
            params = getParams(params);
            x.http().post(params, baseRefreshCallback);
        }
    }


    /**
     * 加载完后所有页面数据,即可处理完数据后进行其他操作
     */

    public void handleList() {

    }


    public void listChange() {

    }


    public DefaultMyCacheCallback baseRefreshCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String data) {

            try {
                // For an empty first-page reply, the network check runs first. Parsing that reply
                // then throws, and the catch ends the call.
                if (TextUtils.isEmpty(data) && pageNum == 1) {
                    checkNetWork(2);
                }
                JSONObject obj = new JSONObject(data);
                // A non-zero code steps the page back so it is requested again, shows the server
                // message, and leaves the list unchanged.
                if (obj.getInt("code") != 0) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(obj.getString("msg"));
                    return;
                }
                data = obj.getString("data");
                if (data == null) return;
                temp = GsonTools.fromJsonArray(data, getParseClass());
                handleList();
                // A first page replaces the items collected so far.
                if (pageNum == 1) {
                    lists.clear();
                }
                if (temp != null && temp.size() > 0) {
                    lists.addAll(temp);
                    // Items arrived, so the panel is hidden and the list shown again after any
                    // earlier empty or offline state.
                    if (is_empty != null) {
                        is_empty.setVisibility(View.GONE);
                        srf_layout.setVisibility(View.VISIBLE);
                    }
                } else {

                    // For an empty first page with no header views, the panel is shown and
                    // checkNetWork(1) picks its text. In every other empty case the list stays
                    // visible.
                    if (pageNum == 1) {
                        if (adapter.headViews.size() == 0 && is_empty != null) {
                            is_empty.setVisibility(View.VISIBLE);
                            checkNetWork(1);
                        } else {
                            srf_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        srf_layout.setVisibility(View.VISIBLE);
                    }
                }
                listChange();
                // The first page, whose list was just cleared, goes through setListsDataNotify.
                // Later pages go through setLists.
                if (pageNum == 1) {
                    adapter.setListsDataNotify(lists);
                } else {
                    adapter.setLists(lists);
                }

                // Example: with pageSize 20, a reply of 20 items keeps scroll loading on, while 12
                // items turn it off.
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
            srf_layout.setRefreshing(false);
            loading.set(false);
            // These values, taken before the cache load, let the check below see whether the cache
            // changed the list or the page.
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
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            // Stops the spinner only; loading is reset in onFinished.
            srf_layout.setRefreshing(false);
        }


        @Override
        public void onFinished() {
            // Clears the flag so scroll loading and refresh can send requests again.
            loading.set(false);
            srf_layout.setRefreshing(false);
            cancelLoading();
        }
    };

    /**
     * xUtils binds clicks on btn_retry to this method. Retry reloads page 1 through onRefresh.
     */
    @Event({R.id.btn_retry})
    private void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                onRefresh();
                break;
        }
    }

    /**
     * Type 1 follows an empty first page and chooses between the offline text and the no-data
     * text. Type 2 follows an empty reply and either shows the offline panel or restores the list.
     */
    private void checkNetWork(int type) {

        switch (type) {
            case 1:
                // Offline: the panel gets the network-error text and a visible retry button, and
                // the list is hidden.
                if (!NetWorkUtil.netWorkConnection(context)) {
                    //断网
                    if (is_empty != null) {
                        is_empty.setNetWorkErrorText();
                        is_empty.setmBtnReTryVisibility(View.VISIBLE);
                        srf_layout.setVisibility(View.GONE);
                    }
                } else {
                    //无数据
                    if (is_empty != null) {
                        // Online but without items: no-data text and no retry button, and the list
                        // is hidden in this case as well.
                        is_empty.setEmptyErrorText();
                        is_empty.setmBtnReTryVisibility(View.GONE);
                        srf_layout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                // Offline: the panel is shown with its retry button. The list is hidden even when
                // is_empty is null.
                if (!NetWorkUtil.netWorkConnection(context)) {
                    //断网
                    if (is_empty != null) {
                        is_empty.setVisibility(View.VISIBLE);
                        is_empty.setmBtnReTryVisibility(View.VISIBLE);
                        is_empty.setNetWorkErrorText();
                    }
                    srf_layout.setVisibility(View.GONE);

                } else {
                    // Online: the empty reply is not treated as no data, so the panel is hidden
                    // and the list shown.
                    if (is_empty != null) {
                        is_empty.setVisibility(View.GONE);
                        is_empty.setmBtnReTryVisibility(View.GONE);
                        srf_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh made during a running request is dropped and its spinner stopped.
        if (loading.get()) {
            srf_layout.setRefreshing(false);
            return;
        }
        // With page 1, the next successful reply clears lists before adding items.
        pageNum = 1;
        postHttp();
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
