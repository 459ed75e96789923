/*
 * Supplies the fragment_staff_home layout and an action bar titled from me_zhijia, with white text
 * on the title color. xUtils injects four views from that layout through @ViewInject: two
 * LinearLayouts, a GridView and a ListView.
 */
package com.example.aerospace.fragment.function.membership;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentStaffHome extends BaseFragment {

    @ViewInject(R.id.ll_staffHome_more)
    private LinearLayout ll_staffHome_more;
    @ViewInject(R.id.grid_staffHome)
    private GridView grid_staffHome;

    @ViewInject(R.id.ll_staffHome_moreActivity)
    private LinearLayout ll_staffHome_moreActivity;
    @ViewInject(R.id.list_staffHome_newestActivity)
    private ListView list_staffHome_newestActivity;

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.me_zhijia);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_staff_home;
    }
}
