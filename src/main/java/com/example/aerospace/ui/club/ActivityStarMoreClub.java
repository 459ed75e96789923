/*
 * Shows a paged list of star-rated clubs from getUnionList, filtered by a star level the user
 * picks in a popup under the app bar. changeSomething styles the toolbar button and builds the row
 * adapter and a blank header view. getParams sends the chosen level and makes the cache key depend
 * on it. listChange shows the blank header instead of the empty layout when a filtered first page
 * comes back empty. Tapping a row opens ActivityStarClubIntro with the club. The popup is built on
 * the first toolbar click and reused; while it is showing, back closes it first.
 */
package com.example.aerospace.ui.club;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.PopupWindowCompat;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleAdapter;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.MyViewHolder;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarClub;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;

/**
 * 星级协会
 */

public class ActivityStarMoreClub extends ActivityBaseRefresh<StarClub> implements MySimpleRvAdapter.OnRvItemClickListener<StarClub> {
    /**
     * Entries 1–4 are level filters and 0 means all ("全部"). starLevel starts at 0 as an int field,
     * so the first load is unfiltered, matching the last entry being pre-checked.
     */
    public Integer[] stars = {1, 2, 3, 4, 0};

    private View head;
    private int starLevel;

    @Override
    protected void changeSomething() {
        base_rv.setBackgroundColor(Color.WHITE);
        spaceItemDecoration.setLeft_insert(Utils.dp2px(this, 15));
        include_three.setVisibility(View.VISIBLE);
        include_three.setImageResource(R.mipmap.icon_club_choose_star);
        include_three.setColorFilter(Color.WHITE);
        // The cast throws if the button's params are not Toolbar.LayoutParams; the exception is
        // caught, and the button then keeps its size.
        try {
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) include_three.getLayoutParams();
            // Integer math scales before dividing, and height is set from the new width to make
            // the button square. Example: width 84 becomes 84*6/7 = 72, height 72.
            params.width = params.width * 6 / 7;
            params.height = params.width;
            include_three.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar_title.setText("星级协会");
        adapter = new MySimpleRvAdapter<StarClub>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, StarClub club) {
                holder.setText(R.id.tv_name, club.union_name);
                holder.setText(R.id.tv_count, "" + club.userCounts);
                holder.setPicUri(R.id.iv_star_club, club.union_image);
                ImageView iv_star_level = (ImageView) holder.getView(R.id.iv_star_level);
                // Levels 1–4 pick the matching badge; any other value sets resource 0, which
                // clears a badge left over on a recycled row.
                switch (club.union_starlevel) {
                    case 1:
                        iv_star_level.setImageResource(R.mipmap.star_cutout_1);
                        break;
                    case 2:
                        iv_star_level.setImageResource(R.mipmap.star_cutout_2);
                        break;
                    case 3:
                        iv_star_level.setImageResource(R.mipmap.star_cutout_3);
                        break;
                    case 4:
                        iv_star_level.setImageResource(R.mipmap.star_cutout_4);
                        break;
                    default:
                        iv_star_level.setImageResource(0);
                        break;
                }
            }

            @Override
            public int layoutId(int key) {
                return R.layout.item_star_club_more;
            }
        };
        // Inflated against base_rv for layout params but not attached; it is added only through
        // addHeader in listChange.
        head = LayoutInflater.from(this).inflate(R.layout.item_header_empty, base_rv, false);
        adapter.setmOnRvItemClickListener(this);
    }


    @Override
    protected Class<StarClub> getParseClass() {
        return StarClub.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("union_starlevel", starLevel + "");
        // Including starLevel keeps filters apart in the cache. Example: page 1 at level 3 and
        // page 1 at level 0 get different keys, ending in "_1_<pageSize>_3" and "_1_<pageSize>_0".
        baseRefreshCallback.cacheKey = getUrl() + "_" + pageNum + "_" + pageSize + "_" + starLevel;
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/union/getUnionList";
    }

    @Override
    public void onItemClick(int position, StarClub starClub) {
        startActivity(new Intent(this, ActivityStarClubIntro.class).putExtra("data", starClub).putExtra("unionId", starClub.id));
    }

    @Override
    public void listChange() {
        // Only a filtered first page that loaded nothing gets this treatment. The unfiltered or
        // later-page empty cases are left to the base class.
        if (pageNum == 1 && starLevel > 0) {
            if (temp == null || temp.size() == 0) {
                layout_empty.setVisibility(View.GONE);
                // The header list is cleared before adding, so repeated empty results never stack
                // the blank header twice.
                adapter.headViews.clear();
                adapter.addHeader(head);
                srf_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    PopupWindow pw;

    @Override
    public void onBackPressed() {
        if (pw != null && pw.isShowing())
            pw.dismiss();
        else
            super.onBackPressed();
    }

    @Event(R.id.include_three)
    private void rightClick(View view) {
        // The popup and its list are built once, on the first click, and reused for every later
        // toggle.
        if (pw == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.pw_for_club_star_choose, null);
            ListView lv_star = (ListView) inflate.findViewById(R.id.lv_star);
            lv_star.setAdapter(new MySimpleAdapter<Integer>(stars) {
                @Override
                public void handleData(MyViewHolder holder, Integer integer, int position) {
                    RatingBar view = (RatingBar) holder.getView(R.id.rb);
                    if (integer == 0) {
                        view.setVisibility(View.GONE);
                        holder.setTextVisible(R.id.tv, "全部");
                    } else {
                        view.setVisibility(View.VISIBLE);
                        view.setRating(integer);
                        holder.setViewGone(R.id.tv);
                    }
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_pw_club_star_choose;
                }
            });
            // Pre-checks the last entry (0, "all") to match the initial unfiltered starLevel.
            lv_star.setItemChecked(stars.length - 1, true);
            // A tap on this area closes the popup without changing the filter.
            inflate.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
            lv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed, any blank header from an earlier empty result is
                    // dropped, and the list reloads. Example: tapping position 2 sets starLevel to
                    // stars[2] = 3.
                    pw.dismiss();
                    adapter.headViews.clear();
                    starLevel = stars[position];
                    onRefresh();
                }
            });
            // -1 is MATCH_PARENT for both width and height, so the popup covers the area below its
            // anchor.
            pw = new PopupWindow(inflate, -1, -1);
        }
        // A second click on the toolbar button closes an open popup instead of showing it again.
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            PopupWindowCompat.showAsDropDown(pw, findViewById(R.id.app_bar_layout), 0, 0, Gravity.BOTTOM);
        }
    }
}
