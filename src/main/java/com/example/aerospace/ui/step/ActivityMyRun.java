/*
 * Hosts FragmentPlanRunList, created with argument 1, inside the toolbar container layout, under a
 * "my joined" title.
 */
package com.example.aerospace.ui.step;

import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.step.FragmentPlanRunList;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

/**
 * 文件描述:我参加的运动
 */

@ContentView(R.layout.base_container_toolbar)
public class ActivityMyRun extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.health_step_title_my_join);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one instead of stacking a second.
        if (savedInstanceState == null) {
            FragmentPlanRunList lists = FragmentPlanRunList.create(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, lists, "ActivityMyRun").commit();
        }
    }

}
