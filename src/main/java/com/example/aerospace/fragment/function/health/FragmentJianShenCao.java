/*
 * Supplies a layout and an action bar whose title is a literal string set directly rather than
 * taken from a resource. xUtils binds the ListView field from the list_health_jianShen id in that
 * layout.
 */
package com.example.aerospace.fragment.function.health;

import android.widget.ListView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class FragmentJianShenCao extends BaseFragment {

    @ViewInject(R.id.list_health_jianShen)
    private ListView list_health_jianShen;

    @Override
    public void initActionbar() {
        tv_title.setText("健身操");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_health_jianshencao;
    }
}
