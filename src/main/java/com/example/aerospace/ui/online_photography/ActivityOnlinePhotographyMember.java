/*
 * Shows a list of member rows on top of the shared refresh base. The base fetches a page from the
 * department endpoint with type=1 and parses each entry as PhotographyMemberInfo. The adapter
 * built in changeSomething binds each row. The base calls getUrl and getParams to build each
 * request, and getUrl also stamps the callback's cache key.
 */
package com.example.aerospace.ui.online_photography;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.PhotographyMemberInfo;
import com.example.aerospace.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

/**
 * Description: 摄影在线，成员列表
 */
@ContentView(R.layout.activity_online_photo_member)
public class ActivityOnlinePhotographyMember extends ActivityBaseRefresh<PhotographyMemberInfo> {


    @Override
    protected void changeSomething() {
        setToolbar_title("成员名单");
        // Row binding ignores the parsed item and uses only the position. Every view is reset to
        // its default visibility first, because a recycled holder keeps whatever the previous row
        // set.
        adapter = new MySimpleRvAdapter<PhotographyMemberInfo>() {
            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_photography_member;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, PhotographyMemberInfo photographyMemberInfo) {
                holder.setText(R.id.member_name_tv,"张三"+position);
                holder.setImageUri(R.id.iv_head,"http://avatar.example/head.jpg");
                holder.getView(R.id.member_position_tv).setVisibility(View.GONE);
                holder.getView(R.id.member_position_tv2).setVisibility(View.GONE);
                holder.getView(R.id.divide_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_other).setVisibility(View.GONE);

                // Row 0 shows the first position label. Row 1 shows the second label and the extra
                // text, and hides its divider. Every later row keeps the defaults.
                if (position == 0){
                    holder.getView(R.id.member_position_tv).setVisibility(View.VISIBLE);
                }else if (position == 1){
                    holder.getView(R.id.member_position_tv2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.divide_line).setVisibility(View.GONE);
                    holder.getView(R.id.tv_other).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean isRefreshHeader() {
                return false;
            }
        };
    }

    @Override
    protected Class<PhotographyMemberInfo> getParseClass() {
        return PhotographyMemberInfo.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("type","1");
        return params;
    }

    @Override
    public String getUrl() {
        String url=Http.HOST+Http.getDepartment;
        // The key depends on page number and size, so each page is cached apart. For example, page
        // 2 with size 10 gives url_2_10__.
        baseRefreshCallback.cacheKey=url+"_"+pageNum+"_"+pageSize+"__";
        return url;
    }
}
