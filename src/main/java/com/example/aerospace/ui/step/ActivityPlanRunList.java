/*
 * The run-event list screen. It hosts FragmentPlanRunList without arguments, and its toolbar
 * button opens ActivityMyRun. The "new" button starts ActivityPlanRunAdd for a result; when that
 * returns RESULT_OK, onActivityResult opens ActivityMyRun so the user sees the new event among
 * their joined ones.
 */
package com.example.aerospace.ui.step;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.step.FragmentPlanRunList;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述:约跑活动界面
 */
@ContentView(R.layout.activity_plan_run_list)
public class ActivityPlanRunList extends ActivityBase {
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.health_step_title_plan_run);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText(R.string.health_step_title_my_join);
        // Adds the fragment only on first creation, so a recreated activity keeps the restored
        // instance.
        if (savedInstanceState == null) {
            // Created without arguments, unlike ActivityMyRun, which passes 1 through
            // FragmentPlanRunList.create.
            FragmentPlanRunList lists = new FragmentPlanRunList();
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, lists, "lists").commit();
        }
    }

    @Event({R.id.toolbar_right, R.id.tv_plan_new})
    private void Click_list(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right://我的参加
                Intent myRun = new Intent(this, ActivityMyRun.class);
                startActivity(myRun);
                break;
            case R.id.tv_plan_new://发起约跑
                Intent addRun = new Intent(this, ActivityPlanRunAdd.class);
                // Request code 125 must match the check in onActivityResult.
                startActivityForResult(addRun, 125);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the form without submitting leaves the result as RESULT_CANCELED, so
        // nothing opens.
        if (resultCode == Activity.RESULT_OK && requestCode == 125) {
            Intent myRun = new Intent(this, ActivityMyRun.class);
            startActivity(myRun);
        }
    }
}
