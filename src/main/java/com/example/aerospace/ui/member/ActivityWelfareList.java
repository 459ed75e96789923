/*
 * Shows the goods under one welfare category in a two-column grid. The category id and title come
 * from the Intent built by createByType. The base refresh activity posts the id as typeId, and
 * tapping a good opens its detail in exchange mode.
 */
package com.example.aerospace.ui.member;

import android.content.Context;
import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterMemberWelfareList;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MemberWelfareDetail;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

//奖品列表
@ContentView(R.layout.base_recycler_activity)
public class ActivityWelfareList extends ActivityBaseRefresh<MemberWelfareDetail> implements MySimpleRvAdapter.OnRvItemClickListener<MemberWelfareDetail> {

    public static Intent createByType(Context context, int id, String name) {
        Intent intent = new Intent(context, ActivityWelfareList.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    private int id;

    @Override
    protected void changeSomething() {
        setToolbar_title(getIntent().getStringExtra("name"));
        // 0 if the extra is missing.
        id = getIntent().getIntExtra("id", 0);
        // Removed so the grid cells sit without the default spacing.
        base_rv.removeItemDecoration(spaceItemDecoration);
        layoutManager = getGridLayoutManager(2);
        base_rv.setLayoutManager(layoutManager);
        adapter = new AdapterMemberWelfareList();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<MemberWelfareDetail> getParseClass() {
        return MemberWelfareDetail.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("typeId", id + "");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/empwelfare/getWelfareByType";
        // The cache key holds the page number, page size and category, so pages and categories do
        // not share cached results; page 1, size 10 and category 5 give "..._1_10_5". It is reset
        // on every call, so it follows the current page.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + id;
        return url;
    }

    @Override
    public void onItemClick(int pos, MemberWelfareDetail item) {
        // Always opens in exchange mode (0), whatever the good.
        startActivity(ActivityWelfareDetail.createByType(this, 0, item.id, item.welfare_name));
    }
}
