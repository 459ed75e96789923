/*
 * Shows an employee-life feed on top of FragmentBaseRefresh, which loads pages from getUrl with
 * getParams and parses them as EmployeLifeContent. changeSomething reads isMe from the host
 * intent, replaces the list spacing and installs an AdapterEmployeLife. showScale shows or hides
 * the surrounding controls when the feed is scaled and freezes the list layout.
 */
package com.example.aerospace.fragment.life;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterEmployeLife;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EmployeLifeContent;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.ui.life.ActivityEmployeLife;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FragmentEmployeLife extends FragmentBaseRefresh<EmployeLifeContent> {

    boolean isMe;

    @ViewInject(R.id.tv_my)
    TextView tv_my;

    @ViewInject(R.id.layout_new_msg)
    View layout_new_msg;

    @Override
    public void changeSomething() {
        // If the extra is missing, isMe defaults to false, so tv_my is shown.
        isMe = getActivity().getIntent().getBooleanExtra("isMe", false);

        // The inherited spacing is removed before the 20-unit #f4f4f4 decoration is added, so the
        // two gaps do not stack.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(20).setColor(Color.parseColor("#f4f4f4")));
        adapter = new AdapterEmployeLife(!isMe, getActivity(), (LinearLayoutManager) layoutManager, isMe);

        if (!isMe)
            tv_my.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_employe_life;
    }


    @Event({R.id.tv_my})
    private void go_my_publish(View v) {
        startActivity(new Intent(getActivity(), ActivityEmployeLife.class).putExtra("isMe", true));
    }

    @Override
    public Class<EmployeLifeContent> getParseClass() {
        return EmployeLifeContent.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("type", "1");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.CircleGetInfo;
        // The key joins url, page number, page size and the type 1 sent in getParams. For example,
        // page 2 of size 10 gives url_2_10_1, so each page is cached under its own key.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + 1;
        return url;
    }

    public AdapterEmployeLife getAdapter() {
        return (AdapterEmployeLife) adapter;
    }

    /**
     * When isScaled is true, this hides layout_new_msg and tv_my and freezes the list. When it is
     * false, it shows them again, turns the adapter's video view out of fullscreen and unfreezes
     * the list.
     */
    public void showScale(boolean isScaled) {
        layout_new_msg.setVisibility(isScaled ? View.GONE : View.VISIBLE);

        if (!isScaled)
            getAdapter().universalVideoView.setFullscreen(false);
        base_rv.setLayoutFrozen(isScaled);

        if (!isMe)
            tv_my.setVisibility(isScaled ? View.GONE : View.VISIBLE);
    }
}
