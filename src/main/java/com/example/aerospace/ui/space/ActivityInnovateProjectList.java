/*
 * Shows two project-list tabs in a ViewPager, each holding a FragmentMakerMine page, with the tab
 * titles taken from a string array. The starting tab comes from the "choiceItem" extra. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so it only receives
 * bus events while it exists.
 */
package com.example.aerospace.ui.space;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.NoticeManageModel;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.widgets.TabLayoutIndicatorShort;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_innovate_project_list)
public class ActivityInnovateProjectList extends ActivityBase {

    @ViewInject(R.id.tab_layout)
    TabLayoutIndicatorShort tab_layout;
    @ViewInject(R.id.vp)
    ViewPager               vp;

    String[] titles;
    /**
     * Built during construction with the activity's support fragment manager, and init attaches it
     * to the pager.
     */
    TeamAdapter adapter = new TeamAdapter(getSupportFragmentManager());
    private ArrayList<NoticeManageModel> lists_notice = new ArrayList<>();
    private int choiceItem;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the "choiceItem" extra is absent, the pager starts on tab 0.
        choiceItem = getIntent().getIntExtra("choiceItem", 0);
        data = getIntent().getStringExtra("data");
        // titles must be loaded before init because the tab setup reads getPageTitle, which
        // indexes this array. The array needs at least two entries.
        titles = getResources().getStringArray(R.array._space_project_titles);

        init();

        EventBus.getDefault().register(this);
    }


    private void init() {
        toolbar_title.setText("创新基金");

        vp.setAdapter(adapter);
        // The current item is set after the adapter is attached, so index 1 is a valid page.
        vp.setCurrentItem(choiceItem);

        tab_layout.setIndicatorFactor(1.8f)
                .setIndicatorColor(Color.parseColor("#0082f7"))
                .bindVp(vp);

        tab_layout.setupWithViewPager(vp);

    }


    /**
     * Posts page 1 with size 4 to the fund notice endpoint. A non-empty parsed result is copied
     * into lists_notice, while a parse failure or an empty reply leaves the list as it was.
     */
    private void getNotice() {
        RequestParams params = Utils.getParams(Http.HOST + Http.getCkCXJJExercise);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "4");
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String s) {
                List<NoticeManageModel> datas = null;
                try {
                    datas = GsonTools.fromJsonArray(s, NoticeManageModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (datas != null && datas.size() > 0) {
                    lists_notice.clear();
                    lists_notice.addAll(datas);
                }
            }
        });
    }


    public class TeamAdapter extends FragmentPagerAdapter {

        public TeamAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to FragmentMakerMine.create with the same number. The default
            // branch is never requested because getCount returns 2.
            switch (position) {
                case 0:
                    return FragmentMakerMine.create(0);

                case 1:
                    return FragmentMakerMine.create(1);

                default:
                    return new Fragment();
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count is fixed at two, matching the two cases in getItem and the entries
            // needed in titles.
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus keeps no
        // reference to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
