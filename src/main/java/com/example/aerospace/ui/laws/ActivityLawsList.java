/*
 * Lists law entries from the getLowList endpoint through the paged ActivityBaseRefresh base,
 * sending the current user's id. Each row shows the title, the type name and the summary rendered
 * as HTML. Tapping a row opens ActivityLawListDetail, passing the entry's id as the "lowId" string
 * extra.
 */
package com.example.aerospace.ui.laws;

import android.content.Intent;
import android.text.Html;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.LawsListModel;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.SpUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawsList extends ActivityBaseRefresh<LawsListModel> implements MySimpleRvAdapter.OnRvItemClickListener<LawsListModel> {

    String userID;

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_list);
        // The user id is turned into a string. It is used both as the request body's "id" and as
        // part of the cache key.
        userID = SpUtils.getUserInfo().getUserId() + "";
        adapter = new MySimpleRvAdapter<LawsListModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, LawsListModel lawsListModel) {
                holder.setText(R.id.tv_law_title, lawsListModel.getLowTitle());
                holder.setText(R.id.tv_law_type, lawsListModel.getLowTypeName());
                // The summary is HTML, so Html.fromHtml turns it into styled text rather than
                // showing the tags.
                holder.setText(R.id.tv_law_description, Html.fromHtml(lawsListModel.getLowSummary()));
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_laws_list;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<LawsListModel> getParseClass() {
        return LawsListModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The user id is sent under the name "id".
        params.addBodyParameter("id", userID);
        return params;
    }

    @Override
    public String getUrl() {
        String u = Http.HOST + "/tblAdvisory/getLowList";
        // The key adds page, page size and user id, so each page for each user is cached apart.
        baseRefreshCallback.cacheKey = u + "_" + pageNum + "_" + pageSize + "_" + userID;
        return u;
    }

    @Override
    public void onItemClick(int position, LawsListModel lawsListModel) {
        // The id is sent as a string because ActivityLawListDetail reads it with
        // getString("lowId").
        startActivity(new Intent(this, ActivityLawListDetail.class).putExtra("lowId", lawsListModel.getId() + ""));
    }
}
