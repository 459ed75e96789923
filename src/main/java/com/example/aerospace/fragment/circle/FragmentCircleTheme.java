/*
 * Lists the posts of one circle theme. The theme id comes from the "themeId" intent extra or, when
 * that is absent, from a serialized ThemePicModel, which also supplies an intro header with an
 * empty-list notice that listChange toggles. The id is sent as a query parameter alongside an
 * empty keyword.
 */
package com.example.aerospace.fragment.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ThemePicModel;

import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class FragmentCircleTheme extends FragmentCircle {
    TextView tv_show;

    @Override
    public void changeSomething() {
        super.changeSomething();
        themeId = getActivity().getIntent().getIntExtra("themeId", -1);
        // -1 means no id extra was given; only then is the header built from the model, so a
        // screen opened with a bare id has no intro and no empty notice.
        if (themeId == -1) {
            themePicModel = (ThemePicModel) getActivity().getIntent().getSerializableExtra("data");
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_theme_intro_text, base_rv, false);
            ((TextView) head.findViewById(R.id.tv_intro)).setText(themePicModel.themeContent);
            tv_show = (TextView) head.findViewById(R.id.tv_no_data);
            themeId = themePicModel.id;
            adapter.addHeader(head);
        }
    }

    @Override
    public void listChange() {
        // tv_show exists only when the intro header was built.
        if (tv_show == null) return;
        tv_show.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
    }

    ThemePicModel themePicModel;

    @Subscriber(tag = "FragmentCircle_refresh")
    public void have_new_item(String str) {
        onRefresh();
    }

    int themeId;

    @Override
    public RequestParams getParams(RequestParams xParams) {
        xParams.addQueryStringParameter("themeId", themeId + "");
        xParams.addBodyParameter("Keyword", "");
        return xParams;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/tblAdvisory/getMediaByKeyword";
        // Keyed by page, size and theme id, with a trailing underscore.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + themeId + "_";
        return url;
    }
}
