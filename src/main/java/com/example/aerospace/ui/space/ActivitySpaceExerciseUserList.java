/*
 * Lists the users who joined one activity, whose id comes from the "exerciseId" intent extra.
 * onCreate sets up the toolbar and a vertical RecyclerView, then requests a single page of up to
 * 100 members. The response callback replaces lists_club and attaches a new adapter over it.
 */
package com.example.aerospace.ui.space;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterSpaceExerciseUserList;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ActivitySpaceExerciseUserListbean;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description：参与活动的成员
 */
@ContentView(R.layout.activity_space_exercise_user_list)
public class ActivitySpaceExerciseUserList extends ActivityBase {
    private ArrayList<ActivitySpaceExerciseUserListbean> lists_club = new ArrayList<>();
    @ViewInject(R.id.lv_club)
    RecyclerView lv_club;

    private AdapterSpaceExerciseUserList adapterSpaceExerciseUserList;
    @ViewInject(R.id.toolbar_back)
    ImageView toolbar_back;
    @ViewInject(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * 0 means the extra was missing; no request is made then, and the list stays empty.
     */
    private int exerciseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exerciseId = getIntent().getIntExtra("exerciseId", 0);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("参与人员列表");
        lv_club.setLayoutManager(new LinearLayoutManager(this));
        if (exerciseId != 0){
            getSpaceExerciseUserList(exerciseId);
        }
    }
    private void getSpaceExerciseUserList(int id) {
        // Only page 1 is requested, so at most 100 members are ever shown.
        RequestParams requestParams = Utils.getParams(Http.HOST + Http.getExerciseUserList);
        requestParams.addBodyParameter("pageNum", "1");
        requestParams.addBodyParameter("pageSize", "100");
        requestParams.addBodyParameter("exerciseId", id+"");
        x.http().post(requestParams, new DefaultCallBack(ActivitySpaceExerciseUserList.this) {
            @Override
            public void handData(String result) {
                ArrayList<ActivitySpaceExerciseUserListbean> lists = null;
                try {

                    lists = GsonTools.fromJsonArray(result, ActivitySpaceExerciseUserListbean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If parsing fails or returns nothing, no adapter is set and the RecyclerView
                // stays blank.
                if (lists != null && lists.size() > 0) {
                    lists_club.clear();
                    lists_club.addAll(lists);
                    // A new adapter is made on each response and given the list after it is
                    // attached.
                    adapterSpaceExerciseUserList = new AdapterSpaceExerciseUserList();
                    lv_club.setAdapter(adapterSpaceExerciseUserList);
                    adapterSpaceExerciseUserList.setLists(lists_club);
                }

            }
        });
    }

}
