/*
 * Lists the posts of one showcase owner, taking the owner from the hosting activity's "data"
 * intent extra and querying by its id instead of by circle type.
 */
package com.example.aerospace.fragment.circle;

import com.example.aerospace.app.Http;
import com.example.aerospace.bean.MyShowTop;

import org.xutils.http.RequestParams;

public class FragmentCircleManager extends FragmentCircle {
    public int id;
    public MyShowTop myShowTop;

    @Override
    public void changeSomething() {
        super.changeSomething();
        try {
            myShowTop = (MyShowTop) getActivity().getIntent().getSerializableExtra("data");
            // If the extra is missing or not a MyShowTop, the exception is printed and id stays 0.
            id = myShowTop.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RequestParams getParams(RequestParams xParams) {
        // Replaces the parent's parameters entirely, so no "type" is sent; keyword and theme are
        // sent empty.
        xParams.addBodyParameter("wxwxownerId", id + "");
        xParams.addBodyParameter("Keyword", "");
        xParams.addBodyParameter("themeId", "");
        return xParams;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/wxwxowner/getWxWxOwnerMediaByKeyword";
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + id;
        return url;
    }
}
