/*
 * Lists the posts of one member, read from the hosting activity's "EXTRA_INFO_STRING" extra, under
 * a header showing that member's photo, name, department and title. The member's id drives both
 * the request body and the cache key.
 */
package com.example.aerospace.fragment.circle;

import android.view.LayoutInflater;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.app.Http;
import com.example.aerospace.localEntity.BranchUserinfo;

import org.xutils.http.RequestParams;

public class FragmentCirclePerson extends FragmentCircle {
    private BranchUserinfo info;
    @Override
    public void changeSomething() {
        super.changeSomething();
        getAdapter().setHead_click(false);
        info = (BranchUserinfo) getActivity().getIntent().getSerializableExtra("EXTRA_INFO_STRING");
        if (info != null) {
            initHeader();
        } else {
            // Without member info getParams and getUrl have no id to use, so the hosting activity
            // is closed.
            getActivity().finish();
        }
    }

    private void initHeader() {
        // Inflated against the list as parent but not attached, so the adapter can add it as a
        // header with fitting layout params.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_member_info, base_rv, false);
        MyRvViewHolder myRvViewHolder = MyRvViewHolder.get(base_rv, headView);
        myRvViewHolder.setImageUri(R.id.iv_indexnumberinfo_head, info.getUser_photo());
        myRvViewHolder.setText(R.id.tv_indexnumberinfo_name, info.getUser_name());
        myRvViewHolder.setText(R.id.tv_indexnumberinfo_bank, info.getUser_deptment());
        myRvViewHolder.setText(R.id.tv_indexnumberinfo_sign, info.getUser_title_show());

        adapter.addHeader(headView);
    }

    @Override
    public RequestParams getParams(RequestParams xParams) {
        xParams.addBodyParameter("infoOwnerUserId", info.getId());
        return xParams;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getMediaByUserId;
        // Keyed by member id so the pages of different members are cached apart.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + info.getId();
        return url;
    }
}
