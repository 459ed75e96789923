/*
 * Shows a paged grid of server items of type T, with pull-to-refresh, load-more on scroll and
 * keyword search. onCreate finds the views in init, lets a subclass adjust them in
 * changeSomeThing, attaches the adapter and requests page 1. Every load goes through postHttp: it
 * builds the paging parameters, lets the subclass add its own, posts them, then parses the "data"
 * array into lists and hands that list to the adapter. The fields number, isLoading and canLoad
 * are shared by the scroll listener, search, onRefresh and the callbacks, so that only one request
 * runs at a time and a failed page is rolled back.
 */
package com.example.aerospace.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.aerospace.R;
import com.example.aerospace.adapter.SimpleBaseAdapter;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

//含刷新操作的Activity
@ContentView(R.layout.simple_refresh_gv)
public abstract class SimpleBaseRefreshGVActivity<T> extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    public LinearLayout labor_vote;
    public TextView message_vote;
    public LinearLayout labor_commit;
    public EditText new_message;
    public TextView message_commit;
    public LinearLayout layout_root;
    public TextView tv_empty;
    public View layout_search;
    public EditText et_search;
    public ImageView iv_search;
    public TextView tv_my_publish;
    public MyGridViewHeadFoot gv;
    public SwipeRefreshLayout mSwipeContainer;
    /**
     * 1-based page index sent as pageNum; raised before a load-more, reset to 1 by search and
     * refresh, and lowered again when a later page fails.
     */
    public int number = 1;
    public int pageSize = 20;
    /**
     * True only when the last page held at least pageSize items, e.g. 20 of 20 allows load-more
     * while 13 of 20 stops it.
     */
    public boolean canLoad = false;
    /**
     * Set in postHttp and cleared in onSuccess or onError; scrolling, search and refresh do
     * nothing while it is true.
     */
    public boolean isLoading = false;
    /**
     * Updated on every edit of the search box but not added to the request here, so a subclass
     * must read it in getParams for search to filter.
     */
    public String Keyword = "";
    public View layout_empty;
    /**
     * Collects every loaded page and is cleared only when page 1 comes back non-empty.
     */
    public ArrayList<T> lists = new ArrayList<>();
    /**
     * Must be set by the subclass before onCreate calls gv.setAdapter, since the success path
     * calls setLists on it.
     */
    public SimpleBaseAdapter<T> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so subscriber methods receive events only while the activity
        // exists.
        EventBus.getDefault().register(this);
        // The order matters: views must be found before changeSomeThing can change them and before
        // the adapter and first request use them.
        init();
        changeSomeThing();
        gv.setAdapter(adapter);
        // Keeps the keyboard hidden at start and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        postHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //adapter的数据变化之后调用此方法
    public void listChange() {

    }

    //更改某些

    public void changeSomeThing() {

    }

    //初始化控件
    public void init() {
        // A subclass that overrides init without calling this body leaves gv, mSwipeContainer and
        // et_search null, and onCreate and postHttp use them.
        labor_vote = (LinearLayout) findViewById(R.id.labor_vote);
        message_vote = (TextView) findViewById(R.id.message_vote);
        labor_commit = (LinearLayout) findViewById(R.id.labor_commit);
        new_message = (EditText) findViewById(R.id.new_message);
        message_commit = (TextView) findViewById(R.id.message_commit);
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        tv_empty = (TextView) findViewById(com.yuntongxun.ecdemo.R.id.tv_empty);
        layout_search = findViewById(R.id.layout_search);
        et_search = (EditText) findViewById(R.id.hunt_et);
        iv_search = (ImageView) findViewById(R.id.hunt);
        tv_my_publish = (TextView) findViewById(R.id.tv_my_publish);
        gv = (MyGridViewHeadFoot) findViewById(R.id.gv);
        mSwipeContainer = (SwipeRefreshLayout) findViewById(R.id.sw_vip);
        layout_empty = findViewById(R.id.layout_empty);
        // The pull gesture calls onRefresh.
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(parent, view, position, id);
            }
        });
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Drops focus from the search box once the grid stops scrolling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    et_search.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 15 plus 5 visible reaches a total
                // of 20; a zero visible count skips calls made before layout.
                if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Loading more needs a full previous page, no request in flight and a network
                    // connection; if any check fails, the page number stays unchanged.
                    if (!canLoad) {
                        return;
                    }
                    if (isLoading) {
                        return;
                    }
                    if (!NetWorkUtil.netWorkConnection(getApplicationContext())) {
                        return;
                    }
                    // The page is advanced before the request; the failure paths step it back so
                    // the next scroll asks for the same page again.
                    number++;
                    postHttp();
                }

            }
        });

        // 设置搜索框相关事件
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Keyword = s.toString().trim();

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search key; returning true consumes it, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

    }

    /**
     * 搜索方法
     */
    public void search() {
        LogUtil.i("search==" + Keyword + "  isloading=" + isLoading);

        // A search made while a request is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        // Restarting at page 1 makes the success path replace the old results.
        number = 1;
        postHttp();
    }

    public RequestParams initParams() {
        RequestParams params = Utils.getParams(getUrl());
        // Paging goes in the query string even though the request is a POST.
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", number + "");
        return params;
    }

    public abstract String getUrl();

    public abstract RequestParams getParams(RequestParams params);

    public abstract Class<T> getParseClass();

    public abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    public void postHttp() {
        isLoading = true;
        RequestParams params = initParams();
        // The subclass gets the params already holding pageSize and pageNum, and whatever it
        // returns is the object actually posted.
        RequestParams params2 = getParams(params);
        x.http().post(params2, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                isLoading = false;
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("can load more=" + canLoad + " onSuccess" + arg0);
                try {
                    JSONObject object = new JSONObject(arg0);
                    // A non-zero code means the server refused: the page is rolled back but never
                    // below 1, "msg" is shown, and lists stays untouched.
                    if (object.getInt("code") != 0) {
                        if (number > 1) {
                            number--;
                        }
                        Util.showToast(SimpleBaseRefreshGVActivity.this, object.getString("msg"));
                        return;
                    }
                    List<T> array = GsonTools.fromJsonArray(object.getString("data"), getParseClass());
                    if (array != null && array.size() > 0) {
                        // Only a non-empty page 1 replaces the list; an empty page 1 keeps the old
                        // items but hides the grid and shows the empty layout, and an empty later
                        // page changes nothing visible.
                        if (number == 1) {
                            lists.clear();
                        }
                        gv.setVisibility(View.VISIBLE);
                        lists.addAll(array);
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        if (number == 1) {
                            layout_empty.setVisibility(View.VISIBLE);
                            gv.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Hook for subclasses, run after lists has been updated and before the adapter
                    // gets it.
                    listChange();
                    adapter.setLists(lists);
                    // A full page means more may exist; a short or missing one ends load-more
                    // until the next refresh or search.
                    if (array != null && array.size() >= pageSize) {
                        canLoad = true;
                    } else {
                        canLoad = false;
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; isLoading and the spinner were already reset
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                isLoading = false;
                // If page 1 fails, the empty layout is shown and the spinner stops; if a later
                // page fails, it is rolled back for a retry.
                if (number == 1) {
                    layout_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else {
                    number--;
                }
                LogUtil.i(" onFailure" + arg0.toString());
                if (!arg0.toString().equals(null)) {
                    Util.showToast(SimpleBaseRefreshGVActivity.this, "获取数据失败");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull made during a request only stops the spinner; otherwise page 1 is fetched again.
        if (isLoading) {
            mSwipeContainer.setRefreshing(false);
        } else {
            number = 1;
            postHttp();
        }
    }
}
