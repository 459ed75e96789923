/*
 * Paged list of photography works built on FragmentBaseRefresh. The search keyword comes from the
 * host activity's index_name extra. It is sent as Keyword, together with type 0, to the circle
 * info endpoint, and it is also part of the cache key, so different searches do not share cached
 * pages.
 */
package com.example.aerospace.fragment.photographyonline;

import com.example.aerospace.adapter.AdapterPhotographyOnline;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ShootPerson;
import com.example.aerospace.fragment.FragmentBaseRefresh;

import org.xutils.http.RequestParams;

/**
 * 摄影在线：作品列表，搜索结果页按关键字（index_name）查询
 */
public class FragmentPhotographyOnlineRecommend extends FragmentBaseRefresh<ShootPerson> {

    private String keyword;

    @Override
    public void changeSomething() {
        keyword = getActivity().getIntent().getStringExtra("index_name");
        // A missing extra becomes an empty keyword, so the plain work list goes through the same
        // code path.
        if (keyword == null) {
            keyword = "";
        }
        adapter = new AdapterPhotographyOnline();
    }

    @Override
    public Class<ShootPerson> getParseClass() {
        return ShootPerson.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("type", "0");
        params.addBodyParameter("Keyword", keyword);
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.CircleGetInfo;
        // The cache key is rebuilt every time the URL is requested. For example, page 2, size 10
        // and keyword sky give url_2_10_sky.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + keyword;
        return url;
    }
}
