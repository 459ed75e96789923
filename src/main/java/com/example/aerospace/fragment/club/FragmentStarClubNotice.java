/*
 * Shows a paged list of one club's notices. FragmentBaseRefresh loads it from getUrl and
 * getParams, using the club id from the hosting activity's "unionId" intent extra. Tapping a
 * notice opens ActivityWebComment with its title, id and type, passing "0" as the last argument.
 */
package com.example.aerospace.fragment.club;

import com.example.aerospace.adapter.AdapterStarNotice;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.ui.ActivityWebComment;

import org.xutils.http.RequestParams;

public class FragmentStarClubNotice extends FragmentBaseRefresh<StarNotice> {
    private String unionId;

    @Override
    public void changeSomething() {
        unionId = getActivity().getIntent().getStringExtra("unionId");
        adapter = new AdapterStarNotice();
        adapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarNotice>() {
            @Override
            public void onItemClick(int position, StarNotice data) {
                startActivity(ActivityWebComment.create(getActivity(),data.exerciseTitle,data.id,data.exerciseType,"0"));
            }
        });
    }

    @Override
    public Class<StarNotice> getParseClass() {
        return StarNotice.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("unionId",unionId);
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST+"/exercise/getUnionNoticeList";
        // The cache key includes page, size and club, so notices from different clubs or pages
        // never share cached data.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + unionId;
        return url;
    }

}
