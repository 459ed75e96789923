/*
 * Base for paged list screens built on a pull-to-refresh RecyclerView. Once the activity exists,
 * it installs a vertical list manager, a spacing decoration and the subclass adapter, then posts
 * page one. postHttp sends pageNum and pageSize to getUrl(), and the shared callback parses the
 * "data" array into lists and decides canLoadMore. Scrolling to the last item bumps pageNum and
 * posts again, while pull-to-refresh resets to page one. The loading flag keeps one request in
 * flight.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract  class  FragmentBaseRefresh<T> extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.srf_layout)
    public SwipeRefreshLayout srf_layout;
    @ViewInject(R.id.base_rv)
    public RecyclerView base_rv;
    /**
     * When true, a failed request falls back to the callback's cached reply.
     */
    public boolean cacheEnable = true;
    public int pageSize = 20;
    public int pageNum=1;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * postHttp sets this flag, and onFinished and onError clear it. Scroll and refresh check it so
     * two requests never overlap.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    public MySimpleRvAdapter<T> adapter;
    public ArrayList<T> lists = new ArrayList<>();

    @ViewInject(R.id.layout_empty)
    public ViewGroup layout_empty;

    public SpaceItemDecoration spaceItemDecoration;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (srf_layout != null) {
            srf_layout.setOnRefreshListener(this);
        }

        // The listener reads the layoutManager field at each scroll, so it sees the manager
        // assigned below.
        base_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滚动状态改变，如从爬起到滚动，滚动到停止
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // 滚动，recyclerview竖直方向值切入方向为正，竖直方向值切出为负
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = 0;
                // GridLayoutManager extends LinearLayoutManager, so this first branch also handles
                // grids.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
                    // For staggered layouts, only the first span's last fully visible position is
                    // checked.
                    lastVisibleItemPosition = positions[0];
                }
                // Example: 20 items are loaded, position 19 is fully visible, canLoadMore is true
                // and no request is running, so pageNum goes from 1 to 2 and the next page is
                // posted.
                if (canLoadMore && !loading.get() && lists.size() > 0 && lastVisibleItemPosition >= lists.size() - 1) {
                    pageNum++;
                    postHttp();
                }
            }
        });

        layoutManager = getLinearLayoutManager();
        base_rv.setLayoutManager(layoutManager);

        spaceItemDecoration = new SpaceItemDecoration(1);
        // This runs after the default manager and decoration exist but before the decoration is
        // added and the adapter attached. A subclass can swap or null spaceItemDecoration here and
        // sets adapter here, since the shown code assigns it nowhere else.
        changeSomething();

        if (spaceItemDecoration != null) {
            base_rv.addItemDecoration(spaceItemDecoration);
        }
        base_rv.setAdapter(adapter);
        postHttp();
    }


    public void postHttp() {
        if (loading.compareAndSet(false, true)) {
            showLoading();
            // The key combines url, page and size, so each page caches separately: a url "list" at
            // page 2 with pageSize 20 gives "list_2_20_".
            baseRefreshCallback.cacheKey = getUrl()+"_"+pageNum+"_"+pageSize+"_";
            RequestParams  requestParams = Utils.getParams(getUrl());
            requestParams.addBodyParameter("pageSize",""+pageSize);
            requestParams.addBodyParameter("pageNum",""+pageNum);
            // getParams lets the subclass add or change request parameters before sending.
            x.http().post(getParams(requestParams), baseRefreshCallback);
        }
    }

    public DefaultMyCacheCallback baseRefreshCallback = new DefaultMyCacheCallback() {
        @Override
        public void MyOnSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code")!=0){
                    // A nonzero code undoes the page step so the same page is asked for again on
                    // the next scroll, and the server's msg is shown.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(jsonObject.getString("msg"));
                    return;
                }
                String data = jsonObject.getString("data");
                temp = GsonTools.fromJsonArray(data,getParseClass());
                // Page one replaces the list, so a refresh drops earlier pages.
                if (pageNum == 1) {
                    lists.clear();
                }
                if (temp != null) {
                    if (temp != null && temp.size() > 0) {
                        lists.addAll(temp);
                        if (layout_empty!=null) {
                            layout_empty.setVisibility(View.GONE);
                        }
                    } else {
                        // The empty view appears only for an empty first page with no header
                        // views.
                        if (pageNum == 1) {
                            if (adapter.headViews.size() == 0) {
                                if (layout_empty!=null){
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                listChange();
                adapter.setLists(lists);
                // A full page, such as 20 items with pageSize 20, allows another load. A short
                // page of 7, or a null parse result, ends paging.
                if (temp != null && temp.size() >= pageSize) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
            } catch (Exception e) {
                // JSON or parse errors are only printed, and the list keeps its previous contents.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            srf_layout.setRefreshing(false);//防其它的清楚不了
            loading.set(false);
            // Size and page are captured before the cache load so the check below can tell whether
            // loading the cache changed them.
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
            LogUtil.i("===" + ex.toString());
            showToast("连接服务器异常,请查看是否有网络");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // This only stops the spinner; the loading flag is cleared in onFinished.
            srf_layout.setRefreshing(false);
        }

        @Override
        public void onFinished() {
            loading.set(false);
            srf_layout.setRefreshing(false);
            cancelLoading();
        }
    };

    List<T> temp = new ArrayList<>();

    /**
     * pageNum = 1;
     */
    @Override
    public void onRefresh() {
        // A pull during a page load is ignored and its spinner stopped at once.
        if (loading.get()==true){
            srf_layout.setRefreshing(false);
            return ;
        }
        pageNum = 1;
        postHttp();
    }

    public LinearLayoutManager getLinearLayoutManager(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        return linearLayoutManager;
    }

    public GridLayoutManager getGridLayoutManager(int spanCount){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),spanCount);
        return gridLayoutManager;
    }

    public StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount,int orientation){
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount,orientation);
        return staggeredGridLayoutManager;
    }

    private boolean canLoadMore;

    @Override
    public int getLayout() {
        return R.layout.base_recycler_fragment;
    }

    public void showLoading(){

    }

    public void cancelLoading(){

    }

    public void listChange(){

    }
    public abstract String getUrl();
    public abstract RequestParams getParams(RequestParams requestParams);
    public abstract Class<T> getParseClass();
    public abstract void changeSomething();
}
