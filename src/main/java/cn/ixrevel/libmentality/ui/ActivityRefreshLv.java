/*
 * Base screen for paged lists: it loads page 1 on creation, reloads page 1 on pull-to-refresh, and
 * fetches the next page when the list is scrolled to its end. Three fields tie these together:
 * pageNum is the page being requested, isLoading blocks overlapping requests, and canLoad records
 * whether the last page came back full. Results collect in lists, which is handed to the
 * subclass's adapter. Subclasses give the url, the item class for parsing and the final request
 * params, and must create adapter in changeSomething.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下拉刷新、滑到底部加载更多的分页列表界面，子类给出地址、解析类和参数，在changeSomething里设置适配器
 */
public abstract class ActivityRefreshLv<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener
        , AdapterView.OnItemClickListener {
    /**
     * Page 1 is the first page; a non-empty page-1 result replaces the list instead of appending
     * to it.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * Stays false until a page returns at least pageSize items, so load-more cannot fire before
     * the first full page.
     */
    public boolean canLoad = false;
    public boolean isLoading = false;

    public MySimpleAdapter<T> adapter;
    public SwipeRefreshLayout mSwipeContainer;
    public TextView tv_empty;
    public ListView lv;
    public ArrayList<T> lists = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_refresh_lv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        changeSomething();
        lv.setAdapter(adapter);
        postHttp();
    }

    public void init() {
        lv = (ListView) findViewById(R.id.lv);
        mSwipeContainer = (SwipeRefreshLayout) findViewById(R.id.srf);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0) {
                    // True once the last row is on screen: 20 rows, first visible 12 and 8 visible
                    // gives 20 >= 20.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (!canLoad) {
                            return;
                        }
                        // Checked before the increment so pageNum only moves when a request will
                        // really start; failures step it back.
                        if (isLoading) {
                            return;
                        }
                        pageNum++;
                        postHttp();
                    }
                }
            }
        });
    }

    public RequestParams initParams() {
        RequestParams params = LibUtils.getParams(getUrl());
        // Paging goes in the query string; getParams can still add more before the post.
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", pageNum + "");
        return params;
    }

    public void postHttp() {
        // Ignores calls while a request is running; onSuccess and onError clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Callback.CommonCallback callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing so a parse failure cannot leave the list blocked.
                isLoading = false;
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("can load more=" + canLoad + " onSuccess" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getInt("code") != 0) {
                        // The server reported failure, so the step made in onScroll is undone and
                        // the same page is requested next time; page 1 is never stepped below.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(jo.getString("msg"));
                        return;
                    }
                    List<T> temp = LibUtils.fromJsonArray(jo.getString("data"), getParseClass());
                    if (temp != null && temp.size() > 0) {
                        // A non-empty first page replaces old rows; later pages append.
                        if (pageNum == 1) {
                            lists.clear();
                        }
                        lists.addAll(temp);
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        if (pageNum == 1) {
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter.setLists(lists);
                    // A full page means more may exist: with pageSize 20, 20 items enable
                    // load-more and 7 items turn it off.
                    if (temp != null && temp.size() >= pageSize) {
                        canLoad = true;
                    } else {
                        canLoad = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoading = false;
                // On page 1 the empty view shows and the spinner stops; on later pages the step is
                // undone and the rows already shown stay.
                if (pageNum == 1) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    pageNum--;
                }
                showToast("获取数据失败.");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().post(getParams(initParams()), callback);
    }

    @Override
    public void onRefresh() {
        // A request is already running, so the spinner is hidden and this refresh is skipped.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
            return;
        }
        pageNum = 1;
        postHttp();
    }

    public void changeSomething() {
    }

    /**
     * Receives params already holding the url, pageSize and pageNum and returns the params that
     * are actually posted.
     */
    abstract public RequestParams getParams(RequestParams params);

    /**
     * Element type used to parse the response's data array.
     */
    abstract public Class<T> getParseClass();

    abstract public String getUrl();
}
