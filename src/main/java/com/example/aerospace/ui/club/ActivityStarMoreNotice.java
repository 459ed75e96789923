/*
 * Shows a paged list of club notices from getUnionNoticeList, using AdapterStarNotice rows on a
 * white background. Tapping a notice opens ActivityWebComment with its title, id, exercise type
 * and "0".
 */
package com.example.aerospace.ui.club;

import android.graphics.Color;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterStarNotice;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityStarMoreNotice extends ActivityBaseRefresh<StarNotice> implements MySimpleRvAdapter.OnRvItemClickListener<StarNotice> {
    @Override
    protected void changeSomething() {
        toolbar_title.setText("动态通知");
        base_rv.setBackgroundColor(Color.WHITE);
        spaceItemDecoration.setLeft_insert(Utils.dp2px(this, 15));
        adapter = new AdapterStarNotice();
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<StarNotice> getParseClass() {
        return StarNotice.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST+"/exercise/getUnionNoticeList";
    }

    @Override
    public void onItemClick(int position, StarNotice starNotice) {
        startActivity(ActivityWebComment.create( this, starNotice.exerciseTitle, starNotice.id, starNotice.exerciseType, "0"));
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No filter or cache key is added here, unlike the club list; the base request is sent
        // unchanged.
        return params;
    }
}
