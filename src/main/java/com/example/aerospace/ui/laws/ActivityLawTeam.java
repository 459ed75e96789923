/*
 * Shows the list of law helpers from the getLowHelperList endpoint through the paged
 * ActivityBaseRefresh base. Each row shows a helper's name, speciality and photo. Tapping a row
 * opens ActivityLawyerIntro with that helper passed as the "data" extra.
 */
package com.example.aerospace.ui.laws;

import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.LawyerEntity;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityLawTeam extends ActivityBaseRefresh<LawyerEntity> implements MySimpleRvAdapter.OnRvItemClickListener<LawyerEntity> {

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_laws_team);
        // Each row is filled only from the helper fields of LawyerEntity.
        adapter = new MySimpleRvAdapter<LawyerEntity>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, LawyerEntity lawyerEntity) {
                holder.setText(R.id.tv_name, lawyerEntity.getLowHelpName());
                holder.setText(R.id.tv_type, lawyerEntity.getLowHelpGoodatDesc());
                holder.setImageUri(R.id.iv_head, lawyerEntity.getLowHelperPhoto(), Utils.getHeaderOption());
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_law_team;
            }
        };
        // onItemClick in this activity receives taps on rows.
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<LawyerEntity> getParseClass() {
        return LawyerEntity.class;
    }

    @Override
    public String getUrl() {
        // This screen sets no cacheKey on the base callback, unlike the other list screens.
        return Http.HOST + "/tblAdvisory/getLowHelperList";
    }

    @Override
    public void onItemClick(int position, LawyerEntity lawyerEntity) {
        startActivity(new Intent(this, ActivityLawyerIntro.class).putExtra("data", lawyerEntity));
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No parameters are added beyond those the base class builds.
        return params;
    }
}
