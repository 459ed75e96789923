/*
 * Landing screen for interest clubs with two previews: a vertical notice list and a three-column
 * club grid. Each is fetched once in onCreate from its own endpoint, page 1, with page size 4 for
 * notices and 6 for clubs. init has to run before the two requests, because their callbacks pass
 * results to the adapters it creates. Tapping a notice opens a web comment screen, tapping a club
 * opens its intro, and the two header layouts open the full lists.
 */
package com.example.aerospace.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterStarClub;
import com.example.aerospace.adapter.AdapterStarNotice;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.adapter.SpaceItemGridDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.StarClub;
import com.example.aerospace.bean.StarNotice;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_club)
public class ActivityStarClub extends ActivityBase {

    @ViewInject(R.id.lv_notice)
    RecyclerView lv_notice;

    @ViewInject(R.id.lv_club)
    RecyclerView lv_club;

    /**
     * Backing lists handed to the adapters; each is cleared and refilled only after a non-empty
     * response.
     */
    private ArrayList<StarNotice> lists_notice = new ArrayList<>();
    private ArrayList<StarClub> lists_club = new ArrayList<>();
    private AdapterStarNotice adapter_notice;

    private AdapterStarClub adapter_club;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getNotice();
        getClub();
    }


    private void init() {
        toolbar_title.setText("兴趣俱乐部");
        lv_notice.setLayoutManager(new LinearLayoutManager(this));
        // Three columns, so the six requested clubs fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        lv_club.setLayoutManager(gridLayoutManager);
        // A 1-spacing divider with a 15dp left inset, used for the notice list only.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(1);
        spaceItemDecoration.setLeft_insert(Utils.dp2px(this, 15));
        lv_notice.addItemDecoration(spaceItemDecoration);
        adapter_notice = new AdapterStarNotice();
        adapter_club = new AdapterStarClub();
        lv_notice.setAdapter(adapter_notice);
        lv_club.setAdapter(adapter_club);
        // Converts 10dp to pixels for the grid spacing.
        lv_club.addItemDecoration(new SpaceItemGridDecoration(Utils.dp2px(this, 10)));

        adapter_notice.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarNotice>() {
            @Override
            public void onItemClick(int position, StarNotice clickData) {
                // Builds the intent from the notice's title, id and exerciseType, plus a fixed "0"
                // argument.
                startActivity(ActivityWebComment.create(ActivityStarClub.this,
                        clickData.exerciseTitle,
                        clickData.id,
                        clickData.exerciseType,
                        "0"));
            }
        });

        adapter_club.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<StarClub>() {
            @Override
            public void onItemClick(int position, StarClub clickData) {
                // Passes the whole StarClub as "data" and its id again as "unionId".
                startActivity(new Intent(ActivityStarClub.this, ActivityStarClubIntro.class).putExtra("data", clickData).putExtra("unionId",clickData.id));
            }
        });
    }

    @Event({R.id.layout_notice, R.id.layout_club})
    private void StarClub_click(View v) {
        switch (v.getId()) {
            case R.id.layout_notice:
                startActivity(new Intent(this, ActivityStarMoreNotice.class));
                break;

            case R.id.layout_club:
                startActivity(new Intent(this, ActivityStarMoreClub.class));
                break;
        }
    }

    private void getNotice() {
        String url = Http.HOST + "/exercise/getUnionNoticeList";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "4");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String msg) {
                List<StarNotice> lists = null;

                try {
                    // A parse failure is caught and leaves lists null.
                    lists = GsonTools.fromJsonArray(msg, StarNotice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or failed response keeps the notices already shown.
                if (lists != null && lists.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(lists);
                    adapter_notice.setLists(lists_notice);
                }
            }
        });
    }

    private void getClub() {
        String url = Http.HOST + "/union/getUnionList";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "6");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String msg) {
                List<StarClub> lists = null;
                try {
                    // Parses the response as a JSON array of StarClub; on failure lists stays
                    // null.
                    lists = GsonTools.fromJsonArray(msg, StarClub.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As with notices, only a non-empty result replaces the shown clubs.
                if (lists != null && lists.size() > 0) {
                    lists_club.clear();
                    lists_club.addAll(lists);
                    adapter_club.setLists(lists_club);
                }
            }
        });
    }
}
