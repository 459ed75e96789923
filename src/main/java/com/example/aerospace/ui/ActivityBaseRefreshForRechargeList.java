/*
 * Base activity for paged lists: it posts pageNum and pageSize to a server, parses the JSON "data"
 * array into items of type T, and shows them in a RecyclerView inside a swipe-refresh layout, or
 * shows an empty or network-error view instead. onCreate wires the refresh and scroll listeners,
 * installs a layout manager, lets the subclass adjust it in changeSomething, then requests page 1.
 * postHttp runs only while no request is in flight, guarded by the loading flag.
 * baseRefreshCallback replaces the list for page 1 and appends for later pages, and allows a
 * further load only after a full page. Scrolling to the last item raises pageNum and posts again,
 * while a refresh or retry resets to page 1.
 */
package com.example.aerospace.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.example.aerospace.widgets.NetWorkErrorLinearLayoutRechargeRecord;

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

@ContentView(R.layout.base_recycler_activity_for_pay)
public abstract class ActivityBaseRefreshForRechargeList<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.srf_layout)
    public SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.is_empty)
    public NetWorkErrorLinearLayoutRechargeRecord is_empty;
    /**
     * Sent as "pageSize" on every request and also used as the full-page threshold: only a reply
     * with at least this many items turns canLoadMore on.
     */
    public int pageSize = 20;
    /**
     * One-based page counter. Page 1 means "replace the list"; any higher page is appended.
     */
    public int pageNum = 1;
    @ViewInject(R.id.base_rv)
    public RecyclerView base_rv;
    /**
     * Reassigned from the RecyclerView on every scroll event, so it always matches the manager
     * actually in use.
     */
    public RecyclerView.LayoutManager layoutManager;
    public MySimpleRvAdapter<T> adapter;
    public SpaceItemDecorationForRecharge spaceItemDecoration;
    /**
     * Starts false and is set only after a successful parse, so no scroll-triggered load happens
     * before the first page arrives.
     */
    private boolean canLoadMore;//是否能加载更多才是
    /**
     * Holds the most recently parsed page, so the handleList hook can inspect it before it is
     * merged into lists.
     */
    public List<T> temp;
    /**
     * When true, a failed request falls back to baseRefreshCallback's cached response.
     */
    public boolean cacheEnable = true;
    /**
     * At most one request is in flight. postHttp sets it with compareAndSet, and onError or
     * onFinished clears it.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//======================================================RefreshLayout_start
        if (srf_layout != null) {
            srf_layout.setOnRefreshListener(this);
            srf_layout.setColorSchemeColors(Color.BLACK, Color.BLUE, Color.GREEN, Color.RED);
        }
//======================================================RefreshLayout_end


//=====================================================recyclerView本身_start
        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Passing null lets the manager allocate an array with one entry per span;
                    // only the first span's position is checked.
                    int[] into = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                    lastVisibleItemPosition = into[0];
                }

                // Example: with 20 items loaded, a last fully visible position of 19 gives 19 >=
                // 19, so pageNum becomes 2 and page 2 is posted. The size check stops an empty
                // list from triggering this, since position 0 >= -1 would otherwise be true.
                if (canLoadMore && !loading.get() && lists.size() > 0 && lastVisibleItemPosition >= lists.size() - 1) {
                    pageNum++;
                    postHttp();
                }
            }
        });
//=====================================================recyclerView本身_end
        //不同的布局，放在子类里去设置adapter和layoutManager等等
        //只需要向base里的layoutManager和adapter赋值就行,想兼容网格布局的话  自己去自己的类里判断吧
        layoutManager = getLinearLayoutManager();
        // The default vertical linear manager is installed before changeSomething. A subclass that
        // wants another manager must set it on base_rv itself, because the field alone is not
        // applied again.
        base_rv.setLayoutManager(layoutManager);
        spaceItemDecoration = new SpaceItemDecorationForRecharge(2);
        // Runs after the manager is installed and before the decoration and adapter are attached,
        // so a subclass can assign adapter here, or set spaceItemDecoration to null to drop the
        // spacing.
        changeSomething();
        if (spaceItemDecoration != null)
            base_rv.addItemDecoration(spaceItemDecoration);
        base_rv.setAdapter(adapter);

        // The first page is requested as soon as the view is set up.
        postHttp();

    }

    public LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public GridLayoutManager getGridLayoutManager(int span) {
        return new GridLayoutManager(this, span);
    }

    public StaggeredGridLayoutManager getStaggeredGridLayoutManager(int span, int oriention) {
        return new StaggeredGridLayoutManager(span, oriention);
    }

    /**
     * 需要子类相对base做一些变化
     * 可以是网格布局等等
     */
    protected abstract void changeSomething();

    public abstract String getUrl();

    public abstract RequestParams getParams(RequestParams params);

    public void handleList(){
    }
    public void showLoading(){
    }

    public void cancelLoading(){
    }

    public void postHttp() {
        // A call made while a request is in flight is dropped silently; this covers scroll
        // triggers, refresh and retry alike.
        if (loading.compareAndSet(false, true)) {
            showLoading();
            // The key includes the URL, page and size, so each page is cached under its own entry,
            // for example the URL followed by "_2_20_" for page 2.
            baseRefreshCallback.cacheKey = getUrl() + "_" + pageNum + "_" + pageSize + "_";
            RequestParams params = Utils.getParams(getUrl());
            params.addBodyParameter("pageSize", "" + pageSize);
            params.addBodyParameter("pageNum", "" + pageNum);
            // The pagination parameters are added before the getParams hook, so a subclass sees
            // them and can add more fields or change them.
            x.http().post(getParams(params), baseRefreshCallback);
        }
    }

    public DefaultMyCacheCallback baseRefreshCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                // An empty body for page 1 marks resultIsNull and switches to the empty or offline
                // view through checkNetWork(2).
                if (TextUtils.isEmpty(result) && pageNum == 1) {
                    resultIsNull = true;
                    checkNetWork(2);
                }

                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // A non-zero code moves pageNum back one step, so the next scroll asks for the
                // same page again; page 1 stays at 1. The server's "msg" text is shown as a toast.
                if (code != 0) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(jsonObject.getString("msg"));
                    return;
                }
                String data = jsonObject.getString("data");
                if (data == null){
                    return;
                }

                // Each element of the data array is parsed as getParseClass(); handleList then
                // runs before the page is merged.
                temp = GsonTools.fromJsonArray(data, getParseClass());
                handleList();
                //如果当前是第一页，则做一些额外的操作
                if (pageNum == 1) {
                    // Clearing on page 1 makes a refresh replace the old contents instead of
                    // adding to them.
                    lists.clear();
                }
                if (temp != null && temp.size() > 0) {
                    lists.addAll(temp);
                    if (is_empty != null) {
                        is_empty.setVisibility(View.GONE);
                        srf_layout.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (pageNum == 1) {
                        //如果是第一页，还没有更多了
                        //这时候说明是空视图,把空视图显示就好了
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
                if (pageNum == 1) {
                    // The adapter always receives the whole accumulated list, not just the new
                    // page.
                    adapter.setListsDataNotify(lists);
                } else {
                    adapter.setLists(lists);
                }
                // Example: a reply of 20 items with pageSize 20 enables more loading, while a
                // reply of 7 disables it, so scrolling stops requesting further pages.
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
        public void onError(Throwable ex, boolean isOnCallback) {
            srf_layout.setRefreshing(false);
            loading.set(false);
            // A snapshot taken before loading the cache, so the check below can tell whether
            // loading it changed the list or the page.
            int sizeBefore = lists.size();
            int pageBefore = pageNum;
            if (cacheEnable)
                baseRefreshCallback.loadCacheData();
            // A page that the cache did not fill, and that a cached error reply did not already
            // step back, is requested again on the next scroll.
            if (pageNum > 1 && pageNum == pageBefore && lists.size() == sizeBefore) {
                pageNum--;
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // Only the spinner is stopped here; the loading flag is cleared in onFinished.
            srf_layout.setRefreshing(false);
        }

        @Override
        public void onFinished() {
            // Clears the in-flight flag so the next scroll, refresh or retry can post again.
            loading.set(false);
            srf_layout.setRefreshing(false);
            cancelLoading();
        }
    };

    /**
     * The retry button on the error view reloads from page 1 through onRefresh.
     */
    @Event(value = {R.id.btn_retry})
    private void myClick(View v){
        switch (v.getId()) {
            case R.id.btn_retry:
                onRefresh();
                break;
        }
    }

    /**
     * 当没有数据时，根据网络状态显示表情和提示信息	和retry按钮
     * @param info_type
     */
    private void checkNetWork(int info_type) {
        // Type 1 follows a successful but empty first page, and type 2 follows an empty response
        // body. In case 1 the caller has already made is_empty visible, so only its text, its
        // retry button and the list's visibility are set here.
        switch (info_type) {
            case 1://列表为空
                if (!NetWorkUtil.netWorkConnection(context)) {
                    if (is_empty != null) {
                        is_empty.setNetWorkErrorText();
                        is_empty.setmBtnReTryVisibility(View.VISIBLE);
                        srf_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (is_empty != null) {
                        is_empty.setEmptyErrorText();
                        is_empty.setmBtnReTryVisibility(View.GONE);
                        srf_layout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2://当获取内容成功，发现数据是空时调用这里
                // Offline: show the network-error text with a retry button and hide the list.
                // Online with an empty body: show the empty view without retry. Otherwise: show
                // the list again.
                if (!NetWorkUtil.netWorkConnection(context)) {
                    if (is_empty != null) {
                        is_empty.setVisibility(View.VISIBLE);
                        is_empty.setmBtnReTryVisibility(View.VISIBLE);
                        is_empty.setNetWorkErrorText();
                    }
                    srf_layout.setVisibility(View.GONE);

                } else if (resultIsNull) {
                    if (is_empty != null) {
                        is_empty.setVisibility(View.VISIBLE);
                        is_empty.setmBtnReTryVisibility(View.GONE);
                        srf_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (is_empty != null) {
                        is_empty.setVisibility(View.GONE);
                        is_empty.setmBtnReTryVisibility(View.GONE);
                        srf_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    public void listChange() {
    }


    @Override
    public void onRefresh() {
        // While a request is running, the pull gesture is dismissed at once and no second request
        // is made.
        if (loading.get()) {
            srf_layout.setRefreshing(false);
        } else {
            // Resetting to page 1 makes the reply replace the list in MyOnSuccess.
            pageNum = 1;
            postHttp();
        }
    }

    /**
     * Class used to parse each element of the "data" array into T.
     */
    protected abstract Class<T> getParseClass();



    /**
     * Accumulates every loaded page in order and is the list handed to the adapter.
     */
    public ArrayList<T> lists = new ArrayList<>();
    private boolean resultIsNull = false;
}
