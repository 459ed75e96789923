/*
 * Generic paged list fragment. It loads pages of JSON from getUrl through xUtils, parses the
 * "data" array into getParseClass objects, collects them in lists and shows them through the
 * subclass's adapter. Pull-to-refresh reloads page 1 and replaces the list, and scrolling to the
 * last row loads the next page when the previous page was full. The scroll listener, the refresh
 * handler and the network callbacks share pageNum, canLoad and isLoading, which keep one request
 * in flight at a time. Subclasses must set adapter in changeSomething.
 */
package cn.ixrevel.libmentality.fragment;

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

public abstract class FragmentRefreshLvBase<T> extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener
        , AdapterView.OnItemClickListener {
    /**
     * pageNum is 1-based, and page 1 means a non-empty response replaces lists instead of
     * appending to it.
     */
    public int pageNum=1;
    public int pageSize=20;
    /**
     * canLoad becomes true only after a page returns at least pageSize items.
     */
    public boolean canLoad=false;
    public boolean isLoading=false;
    /**
     * When true, requests use GET instead of the default POST.
     */
    public boolean getRequest=false;

    public MySimpleAdapter<T> adapter;
    public SwipeRefreshLayout mSwipeContainer;
    public TextView tv_empty;
    public ListView lv;
    public ArrayList<T> lists=new ArrayList<>();
    @Override
    public int getLayout() {
        return R.layout.lib_base_refresh_lv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // The order matters: views are bound, then the subclass sets adapter and may change
        // pageSize, then the adapter is attached. Only then is page 1 requested, so it uses the
        // final pageSize.
        changeSomething();
        lv.setAdapter(adapter);
        postHttp();
    }

    public void init(){
        lv= (ListView) getView().findViewById(R.id.lv);
        mSwipeContainer= (SwipeRefreshLayout) getView().findViewById(R.id.srf);
        tv_empty= (TextView) getView().findViewById(R.id.tv_empty);
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorScheme(android.R.color.holo_blue_bright,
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
                    // This fires while the last row is visible. For example, with 20 rows in
                    // total, the first visible at 15 and 5 visible, 15+5 >= 20, so page 2 is
                    // requested if the last page was full and nothing is loading.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if(!canLoad){
                            return;
                        }
                        if(isLoading){
                            return;
                        }
                        pageNum++;
                        postHttp();
                    }
                }
            }
        });
    }
    public RequestParams initParams(){
        RequestParams params = LibUtils.getParams(getUrl());
        // Paging values go in the query string, and getParams may then add the subclass's own
        // parameters on top.
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", pageNum + "");
        return params;
    }
    public void postHttp(){
        // A call made while a request is running is ignored, and isLoading is set before sending
        // so overlapping scroll events cannot start a second request.
        if(isLoading){
            return;
        }
        isLoading = true;
        Callback.CommonCallback callback=new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLoading=false;
                mSwipeContainer.setRefreshing(false);
                LogUtil.i("can load more="+canLoad+" onSuccess"+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    // A non-zero code shows the server's message and leaves lists and the paging
                    // flags unchanged.
                    if(jo.getInt("code")!=0){
                        showToast(jo.getString("msg"));
                        return;
                    }
                    List<T> temp=LibUtils.fromJsonArray(jo.getString("data"),getParseClass());
                    if (temp != null && temp.size() > 0) {
                        // Clearing on page 1 makes a refresh replace the old rows. An empty page 1
                        // shows the empty view and leaves lists as it was.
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
                    listChange();
                    adapter.setLists(lists);
                    // A short or empty page ends paging: with pageSize 20, a page of 20 allows
                    // another load, while a page of 7 stops it.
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
                isLoading=false;
                // If page 1 fails, the empty view is shown. If a later page fails, pageNum steps
                // back so the next scroll to the bottom asks for the same page again.
                if (pageNum == 1) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mSwipeContainer.setRefreshing(false);
                } else{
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
        if(getRequest){
            x.http().get(getParams(initParams()),callback);
        }else{
            x.http().post(getParams(initParams()),callback);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh started while a request is running is dropped and its spinner stopped, because
        // postHttp would ignore it anyway.
        if(isLoading){
            mSwipeContainer.setRefreshing(false);
            return;
        }
        pageNum=1;
        postHttp();
    }

    /**
     * Hook that runs once before the adapter is attached; listChange runs after each successful
     * page is merged and before the adapter receives the list.
     */
    public void changeSomething(){}
    abstract public RequestParams getParams(RequestParams params);
    abstract public Class<T> getParseClass();
    abstract public String getUrl();
    public void listChange(){}
}
